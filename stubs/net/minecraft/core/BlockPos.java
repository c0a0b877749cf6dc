// Stand-in for Minecraft 1.20.1 (not the game): a block's position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Equality here is identity; Minecraft's BlockPos compares coordinates.
 */
public class BlockPos {
    private final int x, y, z;
    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public static BlockPos containing(Vec3 p) { return new BlockPos((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z)); }
    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }
    public BlockPos m_7494_() { return new BlockPos(x, y + 1, z); }
}
