// Stand-in for Minecraft 1.20.1 (not the game): the trade menu over a villager's offers.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu {
    public final Villager trader;
    public MerchantMenu(Villager trader) { this.trader = trader; }
    public MerchantOffers m_40075_() { return trader.m_6616_(); }
}
