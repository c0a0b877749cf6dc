// Stand-in for Minecraft 1.20.1 (not the game): sound ids.
package net.minecraft.sounds;

public class SoundEvents {
    public static final String f_12507_ = "entity.villager.no", f_12508_ = "entity.villager.trade", f_12509_ = "entity.villager.yes";
}
