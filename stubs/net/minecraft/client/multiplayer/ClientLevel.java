// Stand-in for Minecraft 1.20.1 (not the game): the client's view of the one integrated world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel {
    private final Level level;
    public ClientLevel(Level level) { this.level = level; }
    public Iterable<Entity> m_104735_() { return level.entities; }
}
