// Stand-in for Forge 47 (not Forge): common setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {}
