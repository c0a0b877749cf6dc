// Stand-in for Minecraft 1.20.1 (not the game): a button: bounds, label, active and visible.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    public interface OnPress { void onPress(Button button); }

    public boolean f_93623_ = true, f_93624_ = true;
    public final int x, y, width, height;
    private Component message;
    private final OnPress onPress;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message; this.onPress = onPress; this.x = x; this.y = y; this.width = width; this.height = height;
    }
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public void m_93666_(Component message) { this.message = message; }
    public String label() { return message.getString(); }
    public boolean contains(double px, double py) { return px >= x && px < x + width && py >= y && py < y + height; }
    public void press() { onPress.onPress(this); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        /**
         * Unset bounds leave width and height at 0 here; Minecraft's builder starts them at 150
         * and 20.
         */
        private int x, y, width, height;
        private Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252987_(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button m_253136_() { return new Button(message, onPress, x, y, width, height); }
    }
}
