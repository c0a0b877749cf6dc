// Stand-in for Forge 47 (not Forge): screen events.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

public class ScreenEvent {
    private final Screen screen;
    public ScreenEvent(Screen screen) { this.screen = screen; }
    public Screen getScreen() { return screen; }

    public static class Init {
        public static class Post extends ScreenEvent {
            public Post(Screen screen) { super(screen); }
            public void addListener(Button button) { getScreen().buttons.add(button); }
        }
    }
    public static class MouseButtonPressed {
        public static class Post extends ScreenEvent {
            /**
             * Only the position is kept here; Forge's event also carries the mouse button and
             * whether the screen handled it.
             */
            private final double mouseX, mouseY;
            public Post(Screen screen, double mouseX, double mouseY) { super(screen); this.mouseX = mouseX; this.mouseY = mouseY; }
            public double getMouseX() { return mouseX; }
            public double getMouseY() { return mouseY; }
        }
    }
    public static class Render {
        public static class Post extends ScreenEvent {
            private final GuiGraphics graphics;
            public Post(Screen screen, GuiGraphics graphics) { super(screen); this.graphics = graphics; }
            public GuiGraphics getGuiGraphics() { return graphics; }
        }
    }
    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) { super(screen); }
    }
}
