// Stand-in for Minecraft 1.20.1 (not the game): a namespaced id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {}
