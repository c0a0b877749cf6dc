// Stand-in for Forge 47 (not Forge): container events.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;

public class PlayerContainerEvent {
    private final Entity player;
    private final Object container;
    public PlayerContainerEvent(Entity player, Object container) { this.player = player; this.container = container; }
    /**
     * Forge types these as Player and AbstractContainerMenu.
     */
    public Entity getEntity() { return player; }
    public Object getContainer() { return container; }

    public static class Open extends PlayerContainerEvent {
        public Open(Entity player, Object container) { super(player, container); }
    }
}
