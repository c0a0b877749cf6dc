// Stand-in for Minecraft 1.20.1 (not the game): the client: local player, level, screen, keys, clicks and frames.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static Minecraft instance;
    /**
     * Here the local player is the server's ServerPlayer itself, unlike Minecraft, where this
     * field holds the client-side LocalPlayer.
     */
    public ServerPlayer f_91074_;
    public ClientLevel f_91073_;
    public ServerLevel server;
    public Screen screen;
    public final List<KeyMapping> keys = new ArrayList<>();

    public static Minecraft m_91087_() { return instance; }

    /** Loads the mods of the package, then joins a new flat world with the player at 0 0 0 facing +z. */
    public static Minecraft start(String modPackage, long seed) throws Exception {
        instance = new Minecraft();
        ModLoader.load(modPackage);
        instance.server = new ServerLevel(seed);
        instance.f_91074_ = new ServerPlayer(instance.server, 0, 0, 0);
        instance.f_91073_ = new ClientLevel(instance.server);
        return instance;
    }
    public void setScreen(Screen next) {
        if (screen != null) MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(screen));
        screen = next;
        if (next == null) return;
        // Every screen gets a fixed 427 by 240 size here, unlike Minecraft, which uses the
        // window's GUI-scaled width and height.
        next.f_96543_ = 427;
        next.f_96544_ = 240;
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(next));
    }
    public void click(double x, double y) {
        Screen clicked = screen;
        if (clicked == null) return;
        render(); // the game draws frames between any two inputs
        for (Button b : new ArrayList<>(clicked.buttons)) {
            if (b.f_93624_ && b.f_93623_ && b.contains(x, y)) { b.press(); break; }
        }
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(clicked, x, y));
    }
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        return graphics;
    }
    public void pressKey(int key) {
        for (KeyMapping k : keys) if (k.key == key) { k.m_7249_(true); k.m_7249_(false); }
    }
}
