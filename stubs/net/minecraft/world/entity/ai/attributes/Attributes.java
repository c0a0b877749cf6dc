// Stand-in for Minecraft 1.20.1 (not the game): attribute ids.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final String f_22279_ = "generic.movement_speed";
}
