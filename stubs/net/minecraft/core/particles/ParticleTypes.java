// Stand-in for Minecraft 1.20.1 (not the game): particle ids.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final String f_123748_ = "happy_villager";
}
