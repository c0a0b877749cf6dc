// Stand-in for Minecraft 1.20.1 (not the game): a key binding.
package net.minecraft.client;

public class KeyMapping {
    public final String name, category;
    public final int key;
    public KeyMapping(String name, int key, String category) { this.name = name; this.key = key; this.category = category; }
    // Nothing here reads whether a key is held; a subclass acts on the change.
    public void m_7249_(boolean down) {}
}
