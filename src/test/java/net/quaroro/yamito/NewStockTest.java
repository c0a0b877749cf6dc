/*
 * Tests the New Stock button, the third one, clicked at 20 102. A master farmer sells one more
 * offer for diamond blocks, at a price that doubles with each extra stock. Nothing is taken when
 * blocks are short, no listing is left, the villager is below master or 10 extra stocks are
 * reached.
 */
package net.quaroro.yamito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Items;
import net.quaroro.yamito.network.NewStockMessage;

class NewStockTest extends HostTest {
    private int blocks() {
        return player.m_150109_().count(Items.f_41959_);
    }

    @Test
    void newStockButtonBuysAnOfferForDoublingDiamondBlocks() {
        Villager villager = villager(5, 0);
        player.m_150109_().add(Items.f_41959_, 5);
        player.startTrading(villager);
        // The price shows on the label only after a frame is drawn.
        mc.render();
        assertEquals("➕ Stock §7(1✦)", button(2).label());
        assertTrue(button(2).f_93623_);

        mc.click(20, 102);
        // A master farmer starts with 10 offers, so one bought stock makes 11.
        assertEquals(11, villager.m_6616_().size());
        assertEquals(4, blocks());
        assertEquals("§aNew trade added! §7(§c-1 Diamond Block§7)", lastChat());
        mc.render();
        assertEquals("➕ Stock §7(2✦)", button(2).label());
        mc.click(20, 102);
        assertEquals(2, blocks());
        assertEquals("§aNew trade added! §7(§c-2 Diamond Blocks§7)", lastChat());
        // The price is 2 to the power of extra stocks: 1 at 0, 2 at 1, 4 at 2, 512 at 9.
        assertEquals(512, NewStockMessage.getCost(9));
    }

    @Test
    void tooFewBlocksOrNoOfferToAddTakeNothing() {
        Villager villager = villager(5, 0);
        villager.getPersistentData().m_128405_("extra_stocks", 2);
        player.m_150109_().add(Items.f_41959_, 3);
        player.startTrading(villager);
        mc.click(20, 102);
        assertEquals("§cYou need §e4 Diamond Blocks §cto add a new stock!", lastChat());
        assertEquals(3, blocks());
        assertEquals(10, villager.m_6616_().size());

        // The trade table is a static map that all tests share, so it is put back in finally even
        // if the click throws.
        Int2ObjectMap<VillagerTrades.ItemListing[]> table = VillagerTrades.f_35627_.remove(VillagerProfession.FARMER);
        player.m_150109_().add(Items.f_41959_, 1);
        try {
            mc.click(20, 102);
        } finally {
            VillagerTrades.f_35627_.put(VillagerProfession.FARMER, table);
        }
        // With no farmer listings, the 4 blocks that would pay are kept and extra_stocks stays 2.
        assertEquals(4, blocks());
        assertEquals(2, villager.getPersistentData().m_128451_("extra_stocks"));
    }

    @Test
    void buttonNeedsAMasterBelowTheStockLimitAndTheServerRefusesPastIt() {
        player.startTrading(villager(4, 0));
        mc.render();
        assertEquals("§8Locked: Master Required", button(2).label());
        assertFalse(button(2).f_93623_);
        player.m_6915_();

        Villager full = villager(5, 5);
        full.getPersistentData().m_128405_("extra_stocks", 10);
        // 2000 blocks cover the 2^10 = 1024 that one more stock would cost, so the refusal comes
        // from the limit, not the price.
        player.m_150109_().add(Items.f_41959_, 2000);
        player.startTrading(full);
        mc.render();
        assertEquals("§cMax Stocks Reached", button(2).label());
        assertFalse(button(2).f_93623_);
        // Sending the message directly skips the inactive button, so the server has to refuse on
        // its own.
        YamitoMod.PACKET_HANDLER.sendToServer(new NewStockMessage());
        assertEquals("§cThis villager has reached the maximum stock limit!", lastChat());
        assertEquals(10, full.m_6616_().size());
        assertEquals(2000, blocks());
    }

    @Test
    void newStockPrefersAResultTheVillagerDoesNotOfferYet() {
        Villager villager = villager(5, 0);
        // 31 = 1 + 2 + 4 + 8 + 16 pays exactly for five stocks, leaving 0.
        player.m_150109_().add(Items.f_41959_, 31);
        player.startTrading(villager);
        for (int i = 0; i < 5; i++) mc.click(20, 102);
        // The farmer's five tiers hold fifteen results in all: each new stock takes one not offered yet.
        assertEquals(15, villager.m_6616_().stream().map(o -> o.m_45368_().item).distinct().count());
        assertEquals(0, blocks());
    }
}
