/*
 * Drives the interact key through Minecraft.pressKey and checks the villager's persistent keys and
 * the chat replies. A fresh villager follows or refuses. A following one asks where to stay, then
 * takes a spot from the player's gaze or a look back at itself.
 */
package net.quaroro.yamito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

class InteractKeyTest extends HostTest {
    /**
     * Marks the villager as following the test player and returns its own tag, so later reads see
     * what key presses wrote.
     */
    private CompoundTag following(Villager villager) {
        CompoundTag data = villager.getPersistentData();
        data.m_128359_("villager_state", "following");
        data.m_128359_("villager_owner_uuid", player.m_20148_().toString());
        return data;
    }

    @Test
    void keyAsksTheVillagerInSightToFollowOrRefusesForGood() {
        mc.pressKey(GLFW.GLFW_KEY_V);
        assertTrue(player.chat.isEmpty());
        boolean followed = false, refused = false;
        // Each villager may follow or refuse, so up to 30 are tried until both outcomes are seen.
        // Moving 3 blocks along x each time keeps only the new one ahead.
        for (int i = 0; i < 30 && !(followed && refused); i++) {
            player.m_6021_(3 * i, 0, 0);
            CompoundTag data = villager(1, 3 * i).getPersistentData();
            mc.pressKey(GLFW.GLFW_KEY_V);
            if (data.m_128461_("villager_state").equals("following")) {
                followed = true;
                assertEquals("§aI'm gonna follow you!", lastChat());
                assertEquals(player.m_20148_().toString(), data.m_128461_("villager_owner_uuid"));
            } else {
                refused = true;
                assertEquals("refused", data.m_128461_("villager_state"));
                mc.pressKey(GLFW.GLFW_KEY_V);
                assertEquals("§cSorry, I'm not interested.", lastChat());
                assertEquals("refused", data.m_128461_("villager_state"));
            }
        }
        assertTrue(followed && refused);
    }

    @Test
    void followingVillagerStaysAboveTheBlockLookedAtThenFollowsAgain() {
        Villager villager = villager(1, 0);
        CompoundTag data = following(villager);
        mc.pressKey(GLFW.GLFW_KEY_V);
        assertEquals("§eWhere do you want me to stay?", lastChat());
        // From eye height 1.62 at the origin, the ray toward 0 -1 3 meets the ground top y 0 at z
        // about 1.85. That is in block column z 1, so the spot above it is 0 0 1.
        player.lookAt(0, -1, 3);
        mc.pressKey(GLFW.GLFW_KEY_V);
        assertEquals("§aOkay, I will stay there!", lastChat());
        assertEquals("staying", data.m_128461_("villager_state"));
        assertEquals("0 0 1 1", data.m_128451_("stay_x") + " " + data.m_128451_("stay_y") + " " + data.m_128451_("stay_z") + " " + data.m_128454_("stay_start_tick"));

        // Looking level along +z meets the villager itself, which ends the stay and clears the
        // start tick to 0.
        player.lookAt(0, 1.62, 3);
        mc.pressKey(GLFW.GLFW_KEY_V);
        assertEquals("§aOkay, I'll follow you again!", lastChat());
        assertEquals("following", data.m_128461_("villager_state"));
        assertEquals(0, data.m_128454_("stay_start_tick"));
    }

    @Test
    void stayPickNeedsABlockAndIsDroppedWhenTheVillagerIsGone() {
        Villager villager = villager(1, 0);
        CompoundTag data = following(villager);
        mc.pressKey(GLFW.GLFW_KEY_V);
        mc.pressKey(GLFW.GLFW_KEY_V); // looking level: no block within 5
        assertEquals("§cPlease look at a block!", lastChat());
        assertEquals("following", data.m_128461_("villager_state"));

        // Pressing while the villager is out of the level drops the pending pick, so after it
        // returns the next press asks again instead of picking.
        level.entities.remove(villager);
        mc.pressKey(GLFW.GLFW_KEY_V);
        level.entities.add(villager);
        mc.pressKey(GLFW.GLFW_KEY_V);
        assertEquals("§eWhere do you want me to stay?", lastChat());
    }
}
