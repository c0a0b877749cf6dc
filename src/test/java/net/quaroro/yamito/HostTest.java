/*
 * Base for the mod's tests. It gives each test a fresh client and world with seed 7, and empties
 * InteractKeyMessage.AWAITING_STAY so a pending stay pick cannot leak between tests. Its helpers
 * spawn farmers, step ticks, read chat and fetch buttons.
 */
package net.quaroro.yamito;

import org.junit.jupiter.api.BeforeEach;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.quaroro.yamito.network.InteractKeyMessage;

/** Loads the mod through the stand-in loader into a new flat world, the player at 0 0 0 facing +z. */
abstract class HostTest {
    Minecraft mc;
    ServerPlayer player;
    ServerLevel level;

    @BeforeEach
    void start() throws Exception {
        mc = Minecraft.start("net.quaroro.yamito", 7);
        player = mc.f_91074_;
        level = mc.server;
        InteractKeyMessage.AWAITING_STAY.clear();
    }

    Villager villager(int villagerLevel, double x) {
        // At z 1.5 the farmer is ahead of the player whenever both share x, as the key tests
        // arrange.
        return new Villager(level, VillagerProfession.FARMER, villagerLevel, x, 0, 1.5);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) level.tick();
    }

    String lastChat() {
        // Gives an empty string, not an exception, when nothing was said yet.
        return player.chat.isEmpty() ? "" : player.chat.get(player.chat.size() - 1);
    }

    Button button(int i) {
        return mc.screen.buttons.get(i);
    }
}
