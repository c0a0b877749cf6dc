// Stand-in host's example (not the game): loads the mod into a flat world and plays the commands read from standard input.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class ExampleGame {
    private static final DecimalFormat NUMBER = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public static void main(String[] args) throws Exception {
        Minecraft mc = Minecraft.start("net.quaroro.yamito", 42);
        ServerPlayer player = mc.f_91074_;
        ServerLevel level = mc.server;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int chatSeen = 0;
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+");
            try {
                switch (a[0]) {
                    case "villager" -> {
                        VillagerProfession profession = VillagerProfession.byName(a[1]);
                        if (profession == null) throw new IllegalArgumentException();
                        Vec3 at = inFront(player);
                        new Villager(level, profession, Integer.parseInt(a[2]), at.x, at.y, at.z);
                    }
                    case "give" -> player.m_150109_().add(Items.f_41959_, Integer.parseInt(a[1]));
                    case "xp" -> player.f_36078_ = Integer.parseInt(a[1]);
                    case "tp" -> player.m_6021_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                    case "look" -> player.lookAt(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                    case "trade" -> {
                        // The nearest villager within a block of the spot in front; on a tie, the newest.
                        Villager nearest = null;
                        double nearestSq = 1;
                        Vec3 at = inFront(player);
                        for (Entity e : level.entities) {
                            if (!(e instanceof Villager v)) continue;
                            double sq = v.m_20275_(at.x, at.y, at.z);
                            if (sq <= nearestSq) { nearest = v; nearestSq = sq; }
                        }
                        if (nearest != null) player.startTrading(nearest);
                    }
                    case "click" -> mc.click(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                    case "scroll" -> { if (mc.screen instanceof MerchantScreen s) s.scroll(Integer.parseInt(a[1])); }
                    case "close" -> player.m_6915_();
                    case "key" -> mc.pressKey(GLFW.GLFW_KEY_V); // the interact key
                    case "tick" -> { for (int n = Integer.parseInt(a[1]); n > 0; n--) level.tick(); }
                    default -> throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("unknown command: " + line);
            }
            for (; chatSeen < player.chat.size(); chatSeen++) System.out.println("chat: " + player.chat.get(chatSeen));
            System.out.println("player: level " + player.f_36078_ + ", diamond blocks " + player.m_150109_().count(Items.f_41959_) + ", at " + at(player));
            int i = 0;
            for (Entity e : level.entities) if (e instanceof Villager v) System.out.println("villager " + i++ + ": " + describe(v));
            if (mc.screen == null) continue;
            var frame = mc.render();
            for (Button b : mc.screen.buttons) {
                System.out.println("button " + b.label() + ": " + (!b.f_93624_ ? "hidden" : b.f_93623_ ? "active" : "inactive"));
            }
            for (int[] f : frame.fills) System.out.println("fill " + f[0] + " " + f[1] + " " + f[2] + " " + f[3] + " " + Integer.toHexString(f[4]));
        }
    }

    /** 1.5 blocks in front of the player, level with its feet. */
    private static Vec3 inFront(ServerPlayer player) {
        Vec3 ahead = new Vec3(player.look.x, 0, player.look.z).m_82541_().m_82490_(1.5);
        return new Vec3(player.m_20185_() + ahead.x, player.m_20186_(), player.m_20189_() + ahead.z);
    }

    private static String at(Entity e) {
        return NUMBER.format(e.m_20185_()) + " " + NUMBER.format(e.m_20186_()) + " " + NUMBER.format(e.m_20189_());
    }

    private static String describe(Villager v) {
        CompoundTag data = v.getPersistentData();
        PathNavigation nav = v.m_21573_();
        String walking = nav.targetEntity != null ? "owner" : nav.target == null ? "nowhere"
            : NUMBER.format(nav.target.x) + " " + NUMBER.format(nav.target.y) + " " + NUMBER.format(nav.target.z);
        String state = data.m_128461_("villager_state");
        String offers = v.m_6616_().stream().map(o -> o.m_45368_().item.name + " x" + o.m_45368_().m_41613_()).collect(Collectors.joining(", "));
        return v.m_7141_().m_35571_().name + " level " + v.m_7141_().m_35576_() + ", at " + at(v) + ", state " + (state.isEmpty() ? "-" : state)
            + ", speed " + NUMBER.format(v.m_21051_(Attributes.f_22279_).m_22115_()) + ", walking to " + walking
            + ", extra_stocks " + data.m_128451_("extra_stocks") + ", locked " + Arrays.toString(data.m_128465_("locked_trades")) + ", offers [" + offers + "]";
    }
}
