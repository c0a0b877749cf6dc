// Stand-in for Minecraft 1.20.1 (not the game): a villager with its data, offers and trading player.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends Entity {
    private final VillagerData data;
    private final MerchantOffers offers = new MerchantOffers();
    private ServerPlayer tradingPlayer;

    public Villager(Level level, VillagerProfession profession, int villagerLevel, double x, double y, double z) {
        super(level, 0.6f, 1.95f, x, y, z);
        data = new VillagerData(profession, villagerLevel);
        // Offers for every tier up to the level are made at construction; Minecraft adds only the
        // current level's tier, lazily or on levelling.
        Int2ObjectMap<VillagerTrades.ItemListing[]> trades = VillagerTrades.f_35627_.get(profession);
        // Two offers a level, each from a different listing of that tier.
        for (int tier = 1; trades != null && tier <= villagerLevel; tier++) {
            List<VillagerTrades.ItemListing> pool = new ArrayList<>(Arrays.asList(trades.get(tier)));
            for (int i = 0; i < 2 && !pool.isEmpty(); i++) {
                offers.add(pool.remove(m_217043_().nextInt(pool.size())).m_213663_(this, m_217043_()));
            }
        }
    }
    public VillagerData m_7141_() { return data; }
    public MerchantOffers m_6616_() { return offers; }
    public ServerPlayer m_7962_() { return tradingPlayer; }
    public void m_7189_(ServerPlayer player) { tradingPlayer = player; }
}
