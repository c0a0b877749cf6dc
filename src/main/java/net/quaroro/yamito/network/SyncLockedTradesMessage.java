/*
 * Sends a villager's entity id, an extra-stock count and a list of locked trade indices to the
 * client. The static buffer method writes the fields, and the buffer constructor reads them back
 * in the same order. The handler queues the client update on the main thread and marks the packet
 * handled. On the client the session's locked set is replaced, and the matching villager gets the
 * extra stocks in its persistent data.
 */
package net.quaroro.yamito.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.quaroro.yamito.YamitoMod;
import net.quaroro.yamito.client.TradeScreenHandler;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class SyncLockedTradesMessage {
    /**
     * Indices of locked trades, which replace the client's whole session set on arrival.
     */
    private final int[] lockedIndices;
    private final int villagerId, extraStocks;

    public SyncLockedTradesMessage(int[] lockedIndices, int villagerId, int extraStocks) {
        this.lockedIndices = lockedIndices;
        this.villagerId = villagerId;
        this.extraStocks = extraStocks;
    }
    public SyncLockedTradesMessage(FriendlyByteBuf buffer) {
        this.villagerId = buffer.readInt();
        this.extraStocks = buffer.readInt();
        int len = buffer.readInt();
        // The count is capped by the remaining bytes at four per int, so a corrupt length can't
        // allocate a huge array; for example, 12 readable bytes allow at most 3 entries.
        if (len < 0 || len > buffer.readableBytes() / Integer.BYTES) {
            throw new IllegalArgumentException("Invalid locked trade count: " + len);
        }
        this.lockedIndices = new int[len];
        for (int i = 0; i < len; i++) this.lockedIndices[i] = buffer.readInt();
    }

    public static void buffer(SyncLockedTradesMessage message, FriendlyByteBuf buffer) {
        // The layout is the villager's id and extra stocks, then a count followed by the ints, read
        // back in the same order by the buffer constructor.
        buffer.writeInt(message.villagerId);
        buffer.writeInt(message.extraStocks);
        buffer.writeInt(message.lockedIndices.length);
        for (int idx : message.lockedIndices) buffer.writeInt(idx);
    }

    public static void handler(SyncLockedTradesMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The update is deferred to the main client thread instead of running on the network
        // thread.
        context.enqueueWork(() -> handleClient(message));
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncLockedTradesMessage message) {
        // Clearing first makes each message a full replacement rather than a merge.
        TradeScreenHandler.lockedThisSession.clear();
        for (int idx : message.lockedIndices) TradeScreenHandler.lockedThisSession.add(idx);
        // The client's copy of the villager learns its trading player and extra stocks only here.
        Minecraft mc = Minecraft.m_91087_();
        // If no loaded villager has this id, nothing changes here, but the locked set above is
        // still replaced.
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (entity instanceof Villager villager && villager.m_19879_() == message.villagerId) {
                villager.m_7189_(mc.f_91074_);
                villager.getPersistentData().m_128405_("extra_stocks", message.extraStocks);
            }
        }
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        // Registration during common setup ties this class's encoder, decoder and handler
        // together.
        YamitoMod.addNetworkMessage(SyncLockedTradesMessage.class, SyncLockedTradesMessage::buffer,
                SyncLockedTradesMessage::new, SyncLockedTradesMessage::handler);
    }
}
