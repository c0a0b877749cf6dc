// Stand-in for Minecraft 1.20.1 (not the game): Player and ServerPlayer in one; the client's local player is this same object.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Entity {
    public Object f_36096_;
    public int f_36078_;
    public final List<String> chat = new ArrayList<>();
    private final Inventory inventory = new Inventory();

    public ServerPlayer(Level level, double x, double y, double z) { super(level, 0.6f, 1.8f, x, y, z); }
    public void m_6749_(int levels) { f_36078_ = Math.max(0, f_36078_ + levels); }
    public void m_213846_(Component message) { chat.add(message.getString()); }
    public Inventory m_150109_() { return inventory; }

    public boolean startTrading(Villager villager) {
        if (villager.m_6616_().isEmpty()) return false;
        if (f_36096_ != null) m_6915_(); // the game closes the open menu first
        villager.m_7189_(this);
        MerchantMenu menu = new MerchantMenu(villager);
        f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        Minecraft.m_91087_().setScreen(new MerchantScreen(menu));
        return true;
    }
    public void m_6915_() {
        if (f_36096_ instanceof MerchantMenu menu) menu.trader.m_7189_(null);
        // Nothing stays open here, so the field becomes null; in Minecraft the player's menu falls
        // back to its inventory menu.
        f_36096_ = null;
        Minecraft.m_91087_().setScreen(null);
    }
}
