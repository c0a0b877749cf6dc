// Stand-in for Minecraft 1.20.1 (not the game): the trade screen; its offer list shows 7 rows from scrollOff.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends Screen {
    private final MerchantMenu menu;
    private int scrollOff;
    public MerchantScreen(MerchantMenu menu) { this.menu = menu; }
    public MerchantMenu m_6262_() { return menu; }
    public void scroll(int offset) { scrollOff = Math.max(0, Math.min(offset, menu.m_40075_().size() - 7)); }
}
