// Stand-in for Minecraft 1.20.1 (not the game): a look that ended at a block, or a miss at its end point.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;
    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) { super(location); this.pos = pos; this.miss = miss; }
    public BlockPos m_82425_() { return pos; }
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
