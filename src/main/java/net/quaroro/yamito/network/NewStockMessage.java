package net.quaroro.yamito.network;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.quaroro.yamito.YamitoMod;

/**
 * Client → Server: adds one new trade offer to the currently trading villager,
 * consuming diamond blocks from the player's inventory.
 * Cost scales exponentially: 2^n diamond blocks where n is the number of extra stocks already added.
 * The new offer is picked randomly from the profession's trade listings up to the villager's level.
 */
@Mod.EventBusSubscriber(bus=Mod.EventBusSubscriber.Bus.MOD)
public class NewStockMessage {
	public static final int MAX_EXTRA_STOCKS = 10;

	public NewStockMessage() {}

	public NewStockMessage(FriendlyByteBuf buffer) {}

	public static void buffer(NewStockMessage message, FriendlyByteBuf buffer) {}

	/**
	 * Cost doubles per stock already added: 0 gives 1, 3 gives 8, and 9 gives 512, the last
	 * allowed before MAX_EXTRA_STOCKS. All ten together cost 1023.
	 */
	public static int getCost(int currentExtraStocks) {
		return (int) Math.pow(2, currentExtraStocks);
	}

	public static void handler(NewStockMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) return;
			if (!(player.f_36096_ instanceof MerchantMenu)) return;

			Villager villager = LockTradeMessage.findTradingVillager(player);
			if (villager == null) return;

			VillagerData vData = villager.m_7141_();
			VillagerProfession prof = vData.m_35571_();
			// Villagers of these two professions get nothing and no message.
			if (prof == VillagerProfession.f_35585_ || prof == VillagerProfession.f_35596_) return;

			int extraStocks = villager.getPersistentData().m_128451_("extra_stocks");
			if (extraStocks >= MAX_EXTRA_STOCKS) {
				player.m_213846_(Component.m_237113_("\u00A7cThis villager has reached the maximum stock limit!"));
				return;
			}

			final int cost = getCost(extraStocks);

			// Count total diamond blocks
			int playerDiamondBlocks = 0;
			// Counting and removal walk the same f_35974_ list, so the blocks counted are the ones
			// taken.
			for (ItemStack stack : player.m_150109_().f_35974_) {
				if (stack.m_150930_(Items.f_41959_)) playerDiamondBlocks += stack.m_41613_();
			}

			if (playerDiamondBlocks < cost) {
				player.m_213846_(Component.m_237113_("\u00A7cYou need \u00A7e" + cost + " Diamond Block" + (cost > 1 ? "s" : "") + " \u00A7cto add a new stock!"));
				return;
			}

			// Build the same random pool VillagerTrades uses
			Int2ObjectMap<VillagerTrades.ItemListing[]> allTrades = VillagerTrades.f_35627_.get(prof);
			if (allTrades == null) return;

			List<VillagerTrades.ItemListing> pool = new ArrayList<>();
			int villagerLevel = vData.m_35576_();
			// Tiers 1 through the villager's level are included, so higher levels have a larger
			// pool.
			for (int tier = 1; tier <= villagerLevel; tier++) {
				VillagerTrades.ItemListing[] listings = allTrades.get(tier);
				if (listings != null) Collections.addAll(pool, listings);
			}
			if (pool.isEmpty()) return;

			RandomSource random = villager.m_217043_();
			// The shuffle uses a java.util.Random seeded from the villager's RandomSource, so the
			// order comes from the villager's random.
			Collections.shuffle(pool, new Random(random.m_188505_()));

			// Generate a new offer, preferring one whose result isn't already offered
			MerchantOffers existing = villager.m_6616_();
			MerchantOffer newTrade = null;
			// Each candidate is newly generated and compared against every current offer. The
			// first one with no match is kept.
			for (VillagerTrades.ItemListing listing : pool) {
				MerchantOffer candidate = listing.m_213663_(villager, random);
				if (candidate == null) continue;
				boolean duplicate = false;
				for (MerchantOffer offer : existing) {
					if (ItemStack.m_41656_(offer.m_45368_(), candidate.m_45368_())) {
						duplicate = true;
						break;
					}
				}
				if (!duplicate) {
					newTrade = candidate;
					break;
				}
			}

			// If no unique found, just take the first valid one
			if (newTrade == null) {
				// This pass generates fresh offers again rather than reusing the first pass's
				// candidates.
				for (VillagerTrades.ItemListing listing : pool) {
					newTrade = listing.m_213663_(villager, random);
					if (newTrade != null) break;
				}
			}
			if (newTrade == null) return;

			// Consume the diamond blocks only once there is an offer to add
			int toRemove = cost;
			for (ItemStack stack : player.m_150109_().f_35974_) {
				if (stack.m_150930_(Items.f_41959_) && toRemove > 0) {
					// Stacks are drained in list order until the cost is met. For example, a cost
					// of 8 with stacks of 5 and 6 takes 5, then 3.
					int take = Math.min(stack.m_41613_(), toRemove);
					stack.m_41774_(take);
					toRemove -= take;
				}
			}

			villager.m_6616_().add(newTrade);
			// The counter rises only after an offer was actually added, so the next cost is based
			// on this stock.
			villager.getPersistentData().m_128405_("extra_stocks", extraStocks + 1);
			// The open screen's button reads the new count from the client's copy of the villager.
			YamitoMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SyncLockedTradesMessage(
				villager.getPersistentData().m_128465_("locked_trades"), villager.m_19879_(), extraStocks + 1));

			villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
				SoundEvents.f_12508_, SoundSource.NEUTRAL, 1.0f, 1.0f);
			player.m_213846_(Component.m_237113_("\u00A7aNew trade added! \u00A77(\u00A7c-" + cost + " Diamond Block" + (cost > 1 ? "s" : "") + "\u00A77)"));
		});
		context.setPacketHandled(true);
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		YamitoMod.addNetworkMessage(NewStockMessage.class, NewStockMessage::buffer, NewStockMessage::new, NewStockMessage::handler);
	}
}
