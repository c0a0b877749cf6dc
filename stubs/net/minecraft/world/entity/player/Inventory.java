// Stand-in for Minecraft 1.20.1 (not the game): a player's stacks, unbounded.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Unbounded list here; Minecraft's main inventory holds 36 slots.
     */
    public final List<ItemStack> f_35974_ = new ArrayList<>();
    public void add(Item item, int count) {
        for (; count > 0; count -= 64) f_35974_.add(new ItemStack(item, Math.min(count, 64)));
    }
    public int count(Item item) {
        return f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }
}
