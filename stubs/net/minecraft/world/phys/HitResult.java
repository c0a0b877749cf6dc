// Stand-in for Minecraft 1.20.1 (not the game): where a look ended.
package net.minecraft.world.phys;

public abstract class HitResult {
    public final Vec3 location;
    protected HitResult(Vec3 location) { this.location = location; }
}
