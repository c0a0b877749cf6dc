// Stand-in for Minecraft 1.20.1 (not the game): Entity, LivingEntity and Mob in one; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private static int nextId;
    private final int id = nextId++;
    private final UUID uuid;
    private final RandomSource random;
    private final float width, height;
    private double x, y, z;
    public Vec3 look = new Vec3(0, 0, 1);
    private final CompoundTag persistentData = new CompoundTag();
    private final AttributeInstance speed = new AttributeInstance(0.5);
    private final PathNavigation navigation = new PathNavigation();

    public Entity(Level level, float width, float height, double x, double y, double z) {
        this.level = level; this.width = width; this.height = height; this.x = x; this.y = y; this.z = z;
        uuid = new UUID(level.random.nextLong(), level.random.nextLong());
        random = new RandomSource(level.random.nextLong());
        // Construction adds the entity to the level here; Minecraft needs an explicit add such as
        // addFreshEntity.
        level.entities.add(this);
    }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20275_(e.x, e.y, e.z)); }
    public double m_20275_(double px, double py, double pz) { return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz); }
    public void m_6021_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /**
     * Alive means listed in the level here; Minecraft checks removal and, for living entities,
     * health.
     */
    public boolean m_6084_() { return level.entities.contains(this); }
    public RandomSource m_217043_() { return random; }
    public Vec3 m_146892_() { return new Vec3(x, y + height * 0.9, z); }
    public Vec3 m_20154_() { return look; }
    public void lookAt(double px, double py, double pz) { look = new Vec3(px, py, pz).m_82546_(m_146892_()).m_82541_(); }
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) {
        Vec3 eye = m_146892_();
        for (double d = 0; d < distance; d += 0.01) {
            Vec3 p = eye.add(look.m_82490_(d));
            if (level.isSolid(p)) return new BlockHitResult(p, BlockPos.containing(p), false);
        }
        Vec3 end = eye.add(look.m_82490_(distance));
        return new BlockHitResult(end, BlockPos.containing(end), true);
    }
    public CompoundTag getPersistentData() { return persistentData; }
    /**
     * Every attribute name gives the same speed instance here; Minecraft gives null for attributes
     * an entity lacks.
     */
    public AttributeInstance m_21051_(String attribute) { return speed; }
    public PathNavigation m_21573_() { return navigation; }
}
