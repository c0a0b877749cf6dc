// Stand-in for Minecraft 1.20.1 (not the game): the trade table: the farmer's three listings a tier, each with its own result.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    public interface ItemListing { MerchantOffer m_213663_(Entity trader, RandomSource random); }

    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> f_35627_ = new HashMap<>();

    static {
        String[][] farmer = {{"bread", "pumpkin_pie", "apple"}, {"cookie", "cake", "melon_slice"},
            {"golden_carrot", "glistering_melon_slice", "baked_potato"}, {"suspicious_stew", "pumpkin", "beetroot_soup"},
            {"golden_apple", "honey_bottle", "rabbit_stew"}};
        Int2ObjectMap<ItemListing[]> tiers = new Int2ObjectOpenHashMap<>();
        for (int tier = 0; tier < farmer.length; tier++) {
            ItemListing[] listings = new ItemListing[3];
            for (int i = 0; i < 3; i++) {
                Item item = new Item(farmer[tier][i]);
                // A result of 1 + nextInt(4), so one to four items, with nothing asked in return;
                // Minecraft's listings also set costs, use limits and experience.
                listings[i] = (trader, random) -> new MerchantOffer(new ItemStack(item, 1 + random.nextInt(4)));
            }
            tiers.put(tier + 1, listings);
        }
        f_35627_.put(VillagerProfession.FARMER, tiers);
    }
}
