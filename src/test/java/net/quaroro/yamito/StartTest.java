/*
 * Sends each of the five message types straight through the channel and checks one effect of each.
 * It then checks that queued server work runs once, exactly when its count runs out.
 */
package net.quaroro.yamito;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.PacketDistributor;
import net.quaroro.yamito.client.TradeScreenHandler;
import net.quaroro.yamito.network.InteractKeyMessage;
import net.quaroro.yamito.network.LockTradeMessage;
import net.quaroro.yamito.network.NewStockMessage;
import net.quaroro.yamito.network.RefreshTradeMessage;
import net.quaroro.yamito.network.SyncLockedTradesMessage;

class StartTest extends HostTest {
    @Test
    void eachMessageReachesItsHandlerAndQueuedWorkRunsOnceAfterItsTicks() {
        Villager villager = villager(5, 0);
        // One level and one block pay for exactly one refresh and one first stock.
        player.f_36078_ = 1;
        player.m_150109_().add(Items.f_41959_, 1);
        player.startTrading(villager);

        YamitoMod.PACKET_HANDLER.sendToServer(new LockTradeMessage(2));
        assertArrayEquals(new int[] {2}, villager.getPersistentData().m_128465_("locked_trades"));
        // Only this message goes from server to player, and it replaces the client's lock set.
        YamitoMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SyncLockedTradesMessage(new int[] {4, 6}, villager.m_19879_(), 0));
        assertEquals(Set.of(4, 6), TradeScreenHandler.lockedThisSession);
        YamitoMod.PACKET_HANDLER.sendToServer(new NewStockMessage());
        assertEquals(11, villager.m_6616_().size());
        YamitoMod.PACKET_HANDLER.sendToServer(new RefreshTradeMessage());
        assertEquals(0, player.f_36078_);
        YamitoMod.PACKET_HANDLER.sendToServer(new InteractKeyMessage(0, 0));
        assertTrue(Set.of("following", "refused").contains(villager.getPersistentData().m_128461_("villager_state")));

        int[] runs = {0};
        // Over the ticks, 3 counts to 2, then 1, then 0 on the third tick, which runs the action
        // and removes the entry, so later ticks never run it again.
        YamitoMod.queueServerWork(3, () -> runs[0]++);
        ticks(2);
        assertEquals(0, runs[0]);
        ticks(1);
        assertEquals(1, runs[0]);
        ticks(5);
        assertEquals(1, runs[0]);
    }
}
