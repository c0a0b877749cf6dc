// Stand-in for Minecraft 1.20.1 (not the game): a java.util.Random underneath.
package net.minecraft.util;

import java.util.Random;

/**
 * Unlike Minecraft, where RandomSource is an interface, this stub is a class you build from a
 * seed.
 */
public class RandomSource {
    private final Random random;
    public RandomSource(long seed) { random = new Random(seed); }
    public double m_188500_() { return random.nextDouble(); }
    public float m_188501_() { return random.nextFloat(); }
    public long m_188505_() { return random.nextLong(); }
    public int nextInt(int bound) { return random.nextInt(bound); }
}
