// Stand-in for Minecraft 1.20.1 (not the game): the items the mod names.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41959_ = new Item("diamond_block");
}
