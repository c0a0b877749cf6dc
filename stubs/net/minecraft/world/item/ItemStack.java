// Stand-in for Minecraft 1.20.1 (not the game): a count of one item; a stack of 0 is empty.
package net.minecraft.world.item;

public class ItemStack {
    public final Item item;
    private int count;
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public boolean m_150930_(Item i) { return count > 0 && item == i; }
    public int m_41613_() { return count; }
    public void m_41774_(int n) { count = Math.max(0, count - n); }
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.item == b.item; }
}
