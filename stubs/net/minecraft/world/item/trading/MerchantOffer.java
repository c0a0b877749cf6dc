// Stand-in for Minecraft 1.20.1 (not the game): one trade; only its result is kept.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack result;
    public MerchantOffer(ItemStack result) { this.result = result; }
    public ItemStack m_45368_() { return result; }
}
