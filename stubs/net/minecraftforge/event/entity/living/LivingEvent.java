// Stand-in for Forge 47 (not Forge): living-entity events.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;

public class LivingEvent {
    private final Entity entity;
    public LivingEvent(Entity entity) { this.entity = entity; }
    /**
     * Forge returns a LivingEntity; here any Entity.
     */
    public Entity getEntity() { return entity; }

    public static class LivingTickEvent extends LivingEvent {
        public LivingTickEvent(Entity entity) { super(entity); }
    }
}
