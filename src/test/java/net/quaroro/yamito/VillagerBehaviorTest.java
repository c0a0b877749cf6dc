/*
 * Tests what a villager does each tick from the state in its persistent data. Following walks to
 * the owner, or teleports to a far one. Staying walks to its spot, holds still and ends after 1200
 * ticks. Idle only gets a zeroed speed back.
 */
package net.quaroro.yamito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.npc.Villager;

class VillagerBehaviorTest extends HostTest {
    private Villager following() {
        Villager villager = villager(1, 0);
        villager.getPersistentData().m_128359_("villager_state", "following");
        villager.getPersistentData().m_128359_("villager_owner_uuid", player.m_20148_().toString());
        return villager;
    }

    private double speed(Villager villager) {
        return villager.m_21051_(Attributes.f_22279_).m_22115_();
    }

    @Test
    void followingVillagerWalksToItsOwnerAndStopsNearby() {
        Villager villager = following();
        // The owner is 8.5 blocks from a villager at z 1.5; at z 3 only 1.5 remains and it stops.
        player.m_6021_(0, 0, 10);
        ticks(1);
        assertSame(player, villager.m_21573_().targetEntity);
        player.m_6021_(0, 0, 3);
        ticks(1);
        assertNull(villager.m_21573_().targetEntity);
    }

    @Test
    void farOwnerIsReachedByTeleportUnlessHighAbove() {
        Villager villager = following();
        // At 20 blocks away the villager is moved beside the owner rather than walking.
        player.m_6021_(0, 0, 21.5);
        ticks(1);
        assertTrue(villager.m_20270_(player) < 1.5);

        // With the owner 6 blocks up, no teleport happens and even a path started by hand is
        // cleared.
        player.m_6021_(0, 6, 40);
        villager.m_21573_().m_5624_(player, 0.5);
        ticks(1);
        assertTrue(villager.m_20270_(player) > 15);
        assertNull(villager.m_21573_().targetEntity);
    }

    @Test
    void stayingVillagerWalksToItsSpotStopsThereAndIsReleasedAfter1200Ticks() {
        Villager villager = villager(1, 0);
        CompoundTag data = villager.getPersistentData();
        data.m_128359_("villager_state", "staying");
        data.m_128405_("stay_z", 5);
        // Only stay_z is set; x and y read as 0, so the spot is 0 0 5 and the walk target is its
        // centre, z 5.5.
        data.m_128356_("stay_start_tick", level.m_46467_());
        PathNavigation navigation = villager.m_21573_();

        ticks(1);
        assertEquals(5.5, navigation.target.z);
        villager.m_6021_(0.5, 0, 5.5);
        ticks(1);
        assertEquals(0, speed(villager));
        assertNull(navigation.target);
        // 1 + 1 + 1197 = 1199 ticks since the start tick keep the stay; the 1200th clears the keys
        // and restores speed 0.5.
        ticks(1197);
        assertEquals("staying", data.m_128461_("villager_state"));
        ticks(1);
        assertEquals("", data.m_128461_("villager_state"));
        assertEquals(0, data.m_128451_("stay_z"));
        assertEquals(0.5, speed(villager));
    }

    @Test
    void idleVillagerGetsOnlyAStoppedSpeedBack() {
        Villager villager = villager(1, 0);
        villager.m_21051_(Attributes.f_22279_).m_22100_(0);
        ticks(1);
        assertEquals(0.5, speed(villager));
        villager.m_21051_(Attributes.f_22279_).m_22100_(0.3);
        ticks(1);
        assertEquals(0.3, speed(villager));
    }
}
