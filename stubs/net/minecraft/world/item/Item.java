// Stand-in for Minecraft 1.20.1 (not the game): an item kind.
package net.minecraft.world.item;

public class Item {
    public final String name;
    public Item(String name) { this.name = name; }
}
