/*
 * Tests the Refresh button, clicked at 20 58. It costs one level, closes the screen and rebuilds
 * all offers but the locked one 40 ticks later. It is refused during a cooldown or with no level.
 */
package net.quaroro.yamito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

class RefreshTest extends HostTest {
    @Test
    void refreshTakesALevelAndLaterRebuildsAllButTheLockedOffer() {
        Villager villager = villager(5, 0);
        player.f_36078_ = 2;
        player.startTrading(villager);
        // Selects offer 1, then locks it with the button at 20 80.
        mc.click(100, 74);
        mc.click(20, 80);
        List<MerchantOffer> before = new ArrayList<>(villager.m_6616_());

        mc.click(20, 58);
        assertEquals("§7(-1 level)", lastChat());
        assertEquals(1, player.f_36078_);
        assertNull(mc.screen);
        // At 39 ticks nothing has changed yet; the 40th tick does the rebuild.
        ticks(39);
        assertEquals(before, villager.m_6616_());
        player.m_150109_().add(Items.f_41959_, 1);
        player.startTrading(villager);
        // A stock bought during the wait sits at index 10 and survives the rebuild as the same
        // object.
        mc.click(20, 102);
        MerchantOffer bought = villager.m_6616_().get(10);
        ticks(1);
        assertEquals(11, villager.m_6616_().size());
        assertSame(bought, villager.m_6616_().get(10));
        assertSame(before.get(1), villager.m_6616_().get(1));
        for (int i = 0; i < 10; i++) if (i != 1) assertNotSame(before.get(i), villager.m_6616_().get(i));
        assertEquals(25, level.particles);
    }

    @Test
    void refreshIsRefusedDuringTheCooldownAndWithoutALevel() {
        Villager villager = villager(5, 0);
        player.f_36078_ = 2;
        player.startTrading(villager);
        mc.click(20, 58);
        ticks(40);
        // The successful refresh closed the screen, so trading is reopened before the second
        // click.
        player.startTrading(villager);
        mc.click(20, 58);
        assertEquals("§cWait §e4s §cbefore refreshing again.", lastChat());
        assertEquals(1, player.f_36078_);

        ticks(60);
        player.f_36078_ = 0;
        mc.click(20, 58);
        assertEquals("§cYou need at least §e1 level §cto refresh trades!", lastChat());
        // A refused refresh leaves the screen open.
        assertNotNull(mc.screen);
    }
}
