/*
 * Tests what the mod adds to the trade screen: three buttons, and a lock on the selected offer
 * that is kept on the server and shown as a filled row. It also checks clicks and rows mapped
 * through the scroll offset, client locks reloaded per villager, and a malformed lock sync
 * rejected.
 */
package net.quaroro.yamito;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.npc.Villager;
import net.quaroro.yamito.client.TradeScreenHandler;
import net.quaroro.yamito.network.SyncLockedTradesMessage;

class TradeScreenTest extends HostTest {
    /**
     * Colour expected as the fifth value of each fill drawn over a locked row.
     */
    private static final int LOCKED_ROW = 0x6600CC00;

    @Test
    void tradeScreenGetsThreeButtonsLeftOfThePanel() {
        player.startTrading(villager(5, 0));
        assertEquals(List.of("↺ Refresh", "🔒 Lock", "➕ New Stock"), mc.screen.buttons.stream().map(Button::label).toList());
        for (int i = 0; i < 3; i++) {
            Button b = button(i);
            // Rows start at y 53, 75 and 97, so clicks at x 20 with y 58, 80 and 102 hit Refresh,
            // Lock and New Stock.
            assertArrayEquals(new int[] {1, 53 + 22 * i, 70, 18}, new int[] {b.x, b.y, b.width, b.height});
        }
    }

    @Test
    void selectedOfferIsLockedAndUnlockedOnServerAndScreen() {
        Villager villager = villager(5, 0);
        player.startTrading(villager);
        button(1).press();
        assertTrue(player.chat.isEmpty());
        mc.render();
        assertFalse(button(1).f_93623_);

        // Offer rows are 20 tall from y 53, so y 74 is row 1 (73 to 93), matching the fill checked
        // below.
        mc.click(100, 74);
        mc.render();
        assertTrue(button(1).f_93623_);
        mc.click(20, 80);
        assertEquals("§aTrade locked from refresh.", lastChat());
        assertArrayEquals(new int[] {1}, villager.getPersistentData().m_128465_("locked_trades"));
        GuiGraphics frame = mc.render();
        assertEquals("🔓 Unlock", button(1).label());
        assertArrayEquals(new int[] {80, 73, 168, 93, LOCKED_ROW}, frame.fills.get(0));

        mc.click(20, 80);
        assertEquals("§eTrade unlocked.", lastChat());
        assertArrayEquals(new int[0], villager.getPersistentData().m_128465_("locked_trades"));
        assertTrue(mc.render().fills.isEmpty());
    }

    @Test
    void rowsFollowTheScrollOffsetAndClicksOutsideTheOffersSelectNothing() {
        Villager villager = villager(5, 0);
        villager.getPersistentData().m_128385_("locked_trades", new int[] {1, 9});
        player.startTrading(villager);
        ((MerchantScreen) mc.screen).scroll(3);
        // With scroll 3, y 60 is row 0, that is offer 3.
        mc.click(100, 60);
        assertEquals(3, TradeScreenHandler.selectedTradeIndex);
        // x 200 is right of the rows' 80 to 168 span, so the selection stays.
        mc.click(200, 80);
        assertEquals(3, TradeScreenHandler.selectedTradeIndex);
        // Offer 1 is above the window; offer 9 lands on its last row.
        List<int[]> fills = mc.render().fills;
        assertEquals(1, fills.size());
        // 53 + 20 * (9 - 3) = 173.
        assertArrayEquals(new int[] {80, 173, 168, 193, LOCKED_ROW}, fills.get(0));
        player.m_6915_();
        assertEquals(-1, TradeScreenHandler.selectedTradeIndex);

        player.startTrading(villager(1, 5));
        // y 120 lies on row 3 (113 to 133), which is expected to select nothing for this level-1
        // villager.
        mc.click(100, 120);
        assertEquals(-1, TradeScreenHandler.selectedTradeIndex);
    }

    @Test
    void openingATradeMenuReplacesTheClientLocksWithTheVillagers() {
        Villager first = villager(5, 0);
        Villager second = villager(5, 5);
        first.getPersistentData().m_128385_("locked_trades", new int[] {2});
        second.getPersistentData().m_128385_("locked_trades", new int[] {0, 3});
        player.startTrading(first);
        assertEquals(Set.of(2), TradeScreenHandler.lockedThisSession);
        player.m_6915_();
        player.startTrading(second);
        // Each opening replaces the set with that villager's locks rather than adding to it.
        assertEquals(Set.of(0, 3), TradeScreenHandler.lockedThisSession);
        player.m_6915_();
        player.startTrading(first);
        assertEquals(Set.of(2), TradeScreenHandler.lockedThisSession);
    }

    @Test
    void syncWhoseCountExceedsItsBytesIsRefused() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(0);
        buf.writeInt(0);
        // After two leading ints, a count of 3 is followed by only two ints: 8 bytes where 12 are
        // needed.
        buf.writeInt(3);
        buf.writeInt(1);
        buf.writeInt(2);
        assertThrows(IllegalArgumentException.class, () -> new SyncLockedTradesMessage(buf));
    }
}
