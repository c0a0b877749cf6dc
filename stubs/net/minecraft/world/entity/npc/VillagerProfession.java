// Stand-in for Minecraft 1.20.1 (not the game): professions.
package net.minecraft.world.entity.npc;

import java.util.List;

public class VillagerProfession {
    public final String name;
    private VillagerProfession(String name) { this.name = name; }
    public static final VillagerProfession f_35585_ = new VillagerProfession("none"), f_35596_ = new VillagerProfession("nitwit"),
        FARMER = new VillagerProfession("farmer");
    /**
     * byName knows only these three professions and gives null for any other name, though the game
     * has many more, such as librarian.
     */
    public static VillagerProfession byName(String name) {
        return List.of(f_35585_, f_35596_, FARMER).stream().filter(p -> p.name.equals(name)).findFirst().orElse(null);
    }
}
