// Stand-in for Minecraft 1.20.1 (not the game): named values; a missing key reads as "", 0 or an empty array.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();
    public String m_128461_(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public long m_128454_(String key) { return tags.get(key) instanceof Number n ? n.longValue() : 0; }
    public int m_128451_(String key) { return tags.get(key) instanceof Number n ? n.intValue() : 0; }
    /**
     * This stub copies int arrays both ways; Minecraft's tag stores and returns the same array.
     */
    public int[] m_128465_(String key) { return tags.get(key) instanceof int[] a ? a.clone() : new int[0]; }
    public void m_128359_(String key, String value) { tags.put(key, value); }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
    public void m_128385_(String key, int[] value) { tags.put(key, value.clone()); }
    public void m_128473_(String key) { tags.remove(key); }
}
