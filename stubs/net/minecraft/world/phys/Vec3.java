// Stand-in for Minecraft 1.20.1 (not the game): a vector.
package net.minecraft.world.phys;

/**
 * Equality here is identity; Minecraft's Vec3 compares coordinates.
 */
public class Vec3 {
    public final double x, y, z;
    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 add(Vec3 v) { return new Vec3(x + v.x, y + v.y, z + v.z); }
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 m_82546_(Vec3 v) { return new Vec3(x - v.x, y - v.y, z - v.z); }
    public double m_82553_() { return Math.sqrt(m_82526_(this)); }
    public Vec3 m_82541_() { double l = m_82553_(); return l < 1.0E-4 ? new Vec3(0, 0, 0) : m_82490_(1 / l); }
    public double m_82526_(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
}
