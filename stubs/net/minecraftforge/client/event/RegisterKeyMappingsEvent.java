// Stand-in for Forge 47 (not Forge): hands key mappings to the client.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public class RegisterKeyMappingsEvent {
    public void register(KeyMapping key) { Minecraft.m_91087_().keys.add(key); }
}
