/*
 * Carries one trade index from client to server and toggles it in an int list stored on the
 * villager the player is trading with. The handler finds that villager with findTradingVillager,
 * which the stock and refresh messages also use, and isLocked checks whether an index is in the
 * list.
 */
package net.quaroro.yamito.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.quaroro.yamito.YamitoMod;

/**
 * Client → Server: toggles the lock state of a specific trade offer index.
 * Locked trades survive a villager stock refresh.
 */
@Mod.EventBusSubscriber(bus=Mod.EventBusSubscriber.Bus.MOD)
public class LockTradeMessage {
	/**
	 * No range check is made on this value, so any int can enter the list.
	 */
	private final int tradeIndex;

	public LockTradeMessage(int tradeIndex) {
		this.tradeIndex = tradeIndex;
	}

	public LockTradeMessage(FriendlyByteBuf buffer) {
		this.tradeIndex = buffer.readInt();
	}

	public static void buffer(LockTradeMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.tradeIndex);
	}

	public static void handler(LockTradeMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) return;
			if (!(player.f_36096_ instanceof MerchantMenu)) return;

			Villager villager = findTradingVillager(player);
			if (villager == null) return;

			int[] existing = villager.getPersistentData().m_128465_("locked_trades");
			List<Integer> locked = new ArrayList<>();
			// The stored array is copied into a list for editing, then written back under the same
			// key as a new array.
			for (int i : existing) locked.add(i);

			if (locked.contains(message.tradeIndex)) {
				// The cast makes remove drop the first equal value rather than the element at that
				// position. With list [5, 2] and index 2, remove(2) as an int would go out of
				// bounds.
				locked.remove((Integer) message.tradeIndex);
				player.m_213846_(Component.m_237113_("\u00A7eTrade unlocked."));
			} else {
				locked.add(message.tradeIndex);
				player.m_213846_(Component.m_237113_("\u00A7aTrade locked from refresh."));
			}

			villager.getPersistentData().m_128385_("locked_trades", locked.stream().mapToInt(Integer::intValue).toArray());
		});
		context.setPacketHandled(true);
	}

	/**
	 * Returns true if the given trade index is locked for this villager.
	 */
	public static boolean isLocked(Villager villager, int index) {
		int[] locked = villager.getPersistentData().m_128465_("locked_trades");
		for (int i : locked) if (i == index) return true;
		return false;
	}

	static Villager findTradingVillager(ServerPlayer player) {
		// Returns the first villager within 16 of the player's box whose m_7962_() is this exact
		// player, or null.
		for (Entity entity : player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(16.0))) {
			if (entity instanceof Villager v && v.m_7962_() == player) {
				return v;
			}
		}
		return null;
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		YamitoMod.addNetworkMessage(LockTradeMessage.class, LockTradeMessage::buffer, LockTradeMessage::new, LockTradeMessage::handler);
	}
}
