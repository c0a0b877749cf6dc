// Stand-in for Minecraft 1.20.1 (not the game): keeps where an entity walks (a point or an entity) until stop(); it moves nothing.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    public Vec3 target;
    public Entity targetEntity;
    public boolean m_26519_(double x, double y, double z, double speed) { m_26573_(); target = new Vec3(x, y, z); return true; }
    public boolean m_5624_(Entity entity, double speed) { m_26573_(); targetEntity = entity; return true; }
    public void m_26573_() { target = null; targetEntity = null; }
}
