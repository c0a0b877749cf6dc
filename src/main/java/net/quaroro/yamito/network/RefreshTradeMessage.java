package net.quaroro.yamito.network;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.quaroro.yamito.YamitoMod;

/**
 * Client → Server: refreshes all unlocked trade offers on the currently trading villager.
 * Costs 1 level and checks a 5-second per-villager cooldown.
 */
@Mod.EventBusSubscriber(bus=Mod.EventBusSubscriber.Bus.MOD)
public class RefreshTradeMessage {
	/**
	 * 100 ticks is 5 seconds at 20 ticks per second.
	 */
	private static final long REFRESH_COOLDOWN_TICKS = 100;
	private static final int LEVEL_COST = 1;
	private static final int DELAY_TICKS = 40; // 2 seconds delay

	public RefreshTradeMessage() {}

	public RefreshTradeMessage(FriendlyByteBuf buffer) {}

	public static void buffer(RefreshTradeMessage message, FriendlyByteBuf buffer) {}

	public static void handler(RefreshTradeMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) return;
			if (!(player.f_36096_ instanceof MerchantMenu)) return;

			Villager villager = LockTradeMessage.findTradingVillager(player);
			if (villager == null) return;

			// Cooldown check using Villager persistent data
			long lastRefresh = villager.getPersistentData().m_128454_("last_refresh_tick");
			long currentTick = villager.m_9236_().m_46467_();
			// A stored value of 0 never blocks, so a villager that was never refreshed passes.
			if (lastRefresh > 0 && currentTick - lastRefresh < REFRESH_COOLDOWN_TICKS) {
				// Integer division rounds down, so 1 is added. For example, 30 ticks after a
				// refresh gives (100 - 30) / 20 + 1 = 4 seconds.
				long secondsLeft = ((REFRESH_COOLDOWN_TICKS - (currentTick - lastRefresh)) / 20) + 1;
				player.m_213846_(Component.m_237113_("\u00A7cWait \u00A7e" + secondsLeft + "s \u00A7cbefore refreshing again."));
				return;
			}

			// Level cost check
			if (player.f_36078_ < LEVEL_COST) {
				player.m_213846_(Component.m_237113_("\u00A7cYou need at least \u00A7e" + LEVEL_COST + " level \u00A7cto refresh trades!"));
				return;
			}

			VillagerData vData = villager.m_7141_();
			VillagerProfession prof = vData.m_35571_();
			if (prof == VillagerProfession.f_35585_ || prof == VillagerProfession.f_35596_) return;

			// Capture locked trades info before deducting
			int[] lockedIndices = villager.getPersistentData().m_128465_("locked_trades");
			MerchantOffers currentOffers = villager.m_6616_();
			// The offer count is fixed now. The delayed rebuild remakes at most this many offers and
			// keeps any offer added during the delay, such as a new stock, after them.
			int offerCount = currentOffers.size();
			int villagerLevel = vData.m_35576_();

			// Capture locked offers to preserve them exactly
			Map<Integer, MerchantOffer> savedLocked = new HashMap<>();
			// Indices below 0 or at or past the current offer count are dropped and not preserved.
			for (int idx : lockedIndices) {
				if (idx >= 0 && idx < currentOffers.size()) {
					savedLocked.put(idx, currentOffers.get(idx));
				}
			}

			// Instant level deduction
			player.m_6749_(-LEVEL_COST);
			player.m_213846_(Component.m_237113_("\u00A77(-" + LEVEL_COST + " level)"));

			// Set cooldown timestamp
			villager.getPersistentData().m_128356_("last_refresh_tick", currentTick);
			
			// Close the menu
			player.m_6915_();

			// Schedule the actual trade regeneration for 2 seconds later
			YamitoMod.queueServerWork(DELAY_TICKS, () -> {
				// When this check fails, nothing is regenerated. The level and cooldown taken
				// earlier stay taken.
				if (!villager.m_6084_()) return;
				
				// Re-fetch pool
				Int2ObjectMap<VillagerTrades.ItemListing[]> allTrades = VillagerTrades.f_35627_.get(prof);
				if (allTrades == null) return;
				List<VillagerTrades.ItemListing> pool = new ArrayList<>();
				for (int tier = 1; tier <= villagerLevel; tier++) {
					VillagerTrades.ItemListing[] listings = allTrades.get(tier);
					if (listings != null) Collections.addAll(pool, listings);
				}
				if (pool.isEmpty()) return;
				
				RandomSource random = villager.m_217043_();
				Collections.shuffle(pool, new Random(random.m_188505_()));
				
				// Build new list: keep locked ones in their EXACT same slot if possible
				MerchantOffers newOffers = new MerchantOffers();
				int poolIndex = 0;
				// Each unlocked slot takes the next pool listing that yields an offer, and each
				// listing is used at most once per refresh. Once the pool runs out, a slot keeps
				// its old offer, or is dropped past the old size.
				for (int i = 0; i < offerCount; i++) {
					if (savedLocked.containsKey(i)) {
						newOffers.add(savedLocked.get(i));
					} else {
						// Pick next unlocked from pool
						MerchantOffer generated = null;
						while (poolIndex < pool.size() && generated == null) {
							generated = pool.get(poolIndex).m_213663_(villager, random);
							poolIndex++;
						}
						if (generated != null) {
							newOffers.add(generated);
						} else if (i < currentOffers.size()) {
							// Fallback if pool exhausted but we still have an index
							newOffers.add(currentOffers.get(i));
						}
					}
				}
				
				for (int i = offerCount; i < villager.m_6616_().size(); i++) newOffers.add(villager.m_6616_().get(i));
				// The existing offer list is cleared and refilled in place.
				villager.m_6616_().clear();
				villager.m_6616_().addAll(newOffers);

				// Add "working" particles manually without adding XP
				if (villager.m_9236_() instanceof ServerLevel serverLevel) {
					// 25 particles are spread within ±0.75 horizontally and 0 to 2 above the
					// villager.
					for (int i = 0; i < 25; i++) {
						double ox = (villager.m_217043_().m_188500_() - 0.5) * 1.5;
						double oy = villager.m_217043_().m_188500_() * 2.0;
						double oz = (villager.m_217043_().m_188500_() - 0.5) * 1.5;
						serverLevel.m_8767_(ParticleTypes.f_123748_, 
							villager.m_20185_() + ox, villager.m_20186_() + oy, villager.m_20189_() + oz, 
							1, 0, 0, 0, 0.1);
					}
				}

				// Feedback sound
				villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
					SoundEvents.f_12509_, SoundSource.NEUTRAL, 1.0f, 1.0f);
			});
		});
		context.setPacketHandled(true);
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		YamitoMod.addNetworkMessage(RefreshTradeMessage.class, RefreshTradeMessage::buffer, RefreshTradeMessage::new, RefreshTradeMessage::handler);
	}
}
