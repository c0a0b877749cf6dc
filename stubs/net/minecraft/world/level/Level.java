// Stand-in for Minecraft 1.20.1 (not the game): a flat world, solid below y = 0, that holds its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level {
    public final Random random;
    public final List<Entity> entities = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    // A world that a player has joined has ticked: game time 0 never reaches the mod.
    public long gameTime = 1;

    public Level(long seed) { random = new Random(seed); }
    public boolean isSolid(Vec3 p) { return p.y < 0; }
    public List<Entity> m_45933_(Entity except, AABB box) {
        return entities.stream().filter(e -> e != except && e.m_20191_().intersects(box)).toList();
    }
    public long m_46467_() { return gameTime; }
    public void m_6263_(Entity player, double x, double y, double z, String sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
    // Entity events only make particles on clients; there is nothing to draw here.
    public void m_7605_(Entity entity, byte event) {}
    public ServerPlayer m_46003_(UUID id) {
        for (Entity e : entities) if (e instanceof ServerPlayer p && p.m_20148_().equals(id)) return p;
        return null;
    }
    public boolean m_5776_() { return false; }
}
