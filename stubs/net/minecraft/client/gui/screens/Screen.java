// Stand-in for Minecraft 1.20.1 (not the game): a screen's size and buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;

public class Screen {
    public int f_96543_, f_96544_;
    public final List<Button> buttons = new ArrayList<>();
}
