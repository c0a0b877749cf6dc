// Stand-in for Minecraft 1.20.1 (not the game): the server's world and its tick.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class ServerLevel extends Level {
    public int particles;

    public ServerLevel(long seed) { super(seed); }
    public int m_8767_(String type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles += count;
        return count;
    }
    public void tick() {
        gameTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Here END fires before entities tick; Forge fires it after the worlds, entities included,
        // have ticked.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        for (Entity e : new ArrayList<>(entities)) if (e.m_6084_()) MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(e));
    }
}
