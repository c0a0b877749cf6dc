/*
 * Adds three buttons to the left of the vanilla merchant screen and tracks which trade row the
 * player clicked, sending refresh, lock-toggle and new-stock requests to the server through
 * YamitoMod.PACKET_HANDLER. onScreenInit builds the buttons and keeps lockButton and
 * newStockButton in static fields. onMouseClick turns a click in the offer list into
 * selectedTradeIndex. onScreenRender reads that index and lockedThisSession every frame to relabel
 * the buttons and paint locked rows. Each handler works out the panel origin the same way from the
 * fixed 276x166 size, and row positions are shifted by the value getScrollOffset reads.
 * onScreenClose clears the selection and the button references but keeps lockedThisSession.
 */
package net.quaroro.yamito.client;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.quaroro.yamito.YamitoMod;
import net.quaroro.yamito.network.LockTradeMessage;
import net.quaroro.yamito.network.NewStockMessage;
import net.quaroro.yamito.network.RefreshTradeMessage;

/**
 * クライアント側でMerchantScreenを拡張するハンドラ。
 * 既存UIのサイズに影響を与えないよう、左側の空きスペースに機能を追加する。
 * 機能:
 *   1. 「更新」ボタン
 *   2. 「ロック」ボタン（選択中トレードのロック/解除）
 *   3. 「+在庫」ボタン（村人の在庫追加）
 *   4. ロック済みエントリを緑色背景でハイライト
 *   5. クリックしたエントリを選択状態として保持（ロックターゲット）
 *
 * クリック・スクロールの位置計算に使う定数（vanilla Merchant GUI）
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TradeScreenHandler {

    // MerchantScreen の GUI サイズ（vanilla固定値）
    private static final int GUI_WIDTH  = 276;
    private static final int GUI_HEIGHT = 166;

    // トレードリストの位置（左パネルのx=5〜93にかけてリストが始まる）
    private static final int OFFER_LIST_X = 5;
    /**
     * Rows start 16 pixels below topPos, so with 20-pixel rows and 7 visible rows the clickable
     * list spans topPos+16 to topPos+156.
     */
    private static final int OFFER_LIST_Y = 16;
    private static final int OFFER_ROW_HEIGHT = 20;  // 1行の高さ
    private static final int OFFER_ROW_WIDTH  = 88;  // 1行の幅
    private static final int MAX_VISIBLE_ROWS = 7;   // 表示できる最大行数

    /** このセッションでロックされているトレードのインデックス */
    public static final Set<Integer> lockedThisSession = new HashSet<>();

    /** 現在選択中のトレードインデックス */
    public static int selectedTradeIndex = -1;

    /**
     * Kept so onScreenRender can relabel these buttons on later frames; init replaces them and
     * close sets them back to null.
     */
    private static Button lockButton = null;
    private static Button newStockButton = null;
    /**
     * Cached after the first successful lookup; while it stays null, every call to getScrollOffset
     * tries the names again.
     */
    private static Field fieldScrollOff = null;

    // =========================================================
    // GUIが開いたときに各ボタンを追加
    // =========================================================

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof MerchantScreen screen)) return;
        // Cleared on each init so that a selection from an earlier screen is not reused as the
        // lock target.
        selectedTradeIndex = -1;
        lockButton = null;
        newStockButton = null;

        // onMouseClick and onScreenRender repeat this formula, so all three must stay in step;
        // e.g. f_96543_ = 476 and f_96544_ = 266 give leftPos 100 and topPos 50, which puts the
        // buttons at x = 26.
        int leftPos = (screen.f_96543_ - GUI_WIDTH)  / 2;
        int topPos  = (screen.f_96544_ - GUI_HEIGHT) / 2;
        // The buttons are 70 wide and start 74 left of the panel, leaving a 4-pixel gap; they
        // stack at topPos+16, +38 and +60, each 18 high with 4 pixels between them.
        int btnX = leftPos - 74;
        int btnW = 70;
        int btnH = 18;

        // 「↺ 更新」ボタン
        Button refreshButton = Button.m_253074_(
            Component.m_237113_("↺ Refresh"),
            btn -> YamitoMod.PACKET_HANDLER.sendToServer(new RefreshTradeMessage())
        ).m_252987_(btnX, topPos + 16, btnW, btnH).m_253136_();

        // 「🔒 ロック」ボタン
        lockButton = Button.m_253074_(
            Component.m_237113_("🔒 Lock"),
            btn -> {
                // With no row selected the click does nothing; onScreenRender also sets f_93623_
                // false in that state.
                if (selectedTradeIndex < 0) return;
                // ロック状態をトグル
                if (lockedThisSession.contains(selectedTradeIndex)) {
                    lockedThisSession.remove(selectedTradeIndex);
                } else {
                    lockedThisSession.add(selectedTradeIndex);
                }
                // The local set is toggled before sending, so the label flips on the next frame
                // without waiting for a reply; the message carries only the index, not the new
                // lock state.
                YamitoMod.PACKET_HANDLER.sendToServer(new LockTradeMessage(selectedTradeIndex));
            }
        ).m_252987_(btnX, topPos + 38, btnW, btnH).m_253136_();

        // 「➕ 在庫追加」ボタン
        newStockButton = Button.m_253074_(
            Component.m_237113_("➕ New Stock"),
            btn -> YamitoMod.PACKET_HANDLER.sendToServer(new NewStockMessage())
        ).m_252987_(btnX, topPos + 60, btnW, btnH).m_253136_();
        // Starts with f_93624_ false; onScreenRender sets it true on the next frame whether or not
        // a trading villager is found.
        newStockButton.f_93624_ = false;

        // Adding them through the event registers them with the screen, so the screen itself draws
        // them and routes clicks to them.
        event.addListener(refreshButton);
        event.addListener(lockButton);
        event.addListener(newStockButton);
    }

    // =========================================================
    // マウスクリックでトレードを選択
    // =========================================================

    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseButtonPressed.Post event) {
        if (!(event.getScreen() instanceof MerchantScreen screen)) return;

        int leftPos = (screen.f_96543_ - GUI_WIDTH)  / 2;
        int topPos  = (screen.f_96544_ - GUI_HEIGHT) / 2;
        // Truncated to ints so they can be compared with the whole-pixel row bounds.
        int mx = (int) event.getMouseX();
        int my = (int) event.getMouseY();

        // トレードリスト領域内かチェック
        int listX1 = leftPos + OFFER_LIST_X;
        int listX2 = listX1 + OFFER_ROW_WIDTH;
        // Both edges count here, so a click at exactly listX2 (leftPos+93) is accepted, while each
        // row's bottom edge below is exclusive.
        if (mx < listX1 || mx > listX2) return;

        int scrollOff = getScrollOffset(screen);
        for (int row = 0; row < MAX_VISIBLE_ROWS; row++) {
            int rowY1 = topPos + OFFER_LIST_Y + row * OFFER_ROW_HEIGHT;
            int rowY2 = rowY1 + OFFER_ROW_HEIGHT;
            if (my >= rowY1 && my < rowY2) {
                // The visible row plus the scroll offset gives the index in the full offer list;
                // e.g. row 2 with scrollOff 3 selects index 5.
                int actualIndex = row + scrollOff;
                // 存在するトレードかチェック
                if (actualIndex < screen.m_6262_().m_40075_().size()) {
                    // A click on an empty row past the last offer leaves the previous selection
                    // unchanged.
                    selectedTradeIndex = actualIndex;
                }
                // Rows do not overlap, so the first match is the only one.
                break;
            }
        }
    }

    // =========================================================
    // ロック済みエントリを描画でハイライト
    // =========================================================

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof MerchantScreen screen)) return;
        GuiGraphics graphics = event.getGuiGraphics();

        int leftPos = (screen.f_96543_ - GUI_WIDTH)  / 2;
        int topPos  = (screen.f_96544_ - GUI_HEIGHT) / 2;
        // Read every frame so the highlights follow the list as it scrolls.
        int scrollOff = getScrollOffset(screen);
        int totalOffers = screen.m_6262_().m_40075_().size();

        // ロックボタンのラベルとスタイルを選択状態に合わせて更新
        if (lockButton != null) {
            // The label depends only on the local lockedThisSession set, which the lock button
            // toggles before the server answers.
            if (selectedTradeIndex >= 0) {
                boolean isLocked = lockedThisSession.contains(selectedTradeIndex);
                lockButton.m_93666_(Component.m_237113_(isLocked ? "🔓 Unlock" : "🔒 Lock"));
                lockButton.f_93623_ = true;
            } else {
                lockButton.m_93666_(Component.m_237113_("🔒 Lock"));
                lockButton.f_93623_ = false;
            }
        }

        if (newStockButton != null) {
            // Found each frame by scanning every client entity for a villager whose trading player
            // has the local player's UUID.
            Villager villager = findNearbyTradingVillager();
            if (villager != null) {
                int currentLevel = villager.m_7141_().m_35576_();
                int extraStocks = villager.getPersistentData().m_128451_("extra_stocks");
                boolean isMaxLevel = currentLevel >= 5; // 5 is Master
                // The button is enabled only while extra_stocks is below MAX_EXTRA_STOCKS.
                boolean hasStockSpace = extraStocks < NewStockMessage.MAX_EXTRA_STOCKS;

                newStockButton.f_93624_ = true; // Always show
                // f_93623_ is true only when both checks pass; e.g. level 5 with extra_stocks one
                // below MAX_EXTRA_STOCKS gives true, while level 4 gives false whatever the stock
                // count.
                newStockButton.f_93623_ = isMaxLevel && hasStockSpace;

                // Labels are chosen in priority order: the level requirement is shown first, then
                // the stock limit, and only when both pass does the button show the cost from
                // NewStockMessage.getCost.
                if (!isMaxLevel) {
                    newStockButton.m_93666_(Component.m_237113_("§8Locked: Master Required"));
                } else if (!hasStockSpace) {
                    newStockButton.m_93666_(Component.m_237113_("§cMax Stocks Reached"));
                } else {
                    int cost = NewStockMessage.getCost(extraStocks);
                    newStockButton.m_93666_(Component.m_237113_("➕ Stock §7(" + cost + "✦)"));
                }
            } else {
                // Without a villager, the label and f_93623_ keep whatever init or an earlier
                // frame set.
                newStockButton.f_93624_ = true;
            }
        }

        // ロック済みの行を緑色でハイライト
        for (int i = 0; i < totalOffers; i++) {
            if (lockedThisSession.contains(i)) {
                // Locked indices outside the visible window are skipped; e.g. with scrollOff 2,
                // index 9 maps to row 7 and is not drawn, while index 2 maps to row 0.
                int visibleRow = i - scrollOff;
                if (visibleRow >= 0 && visibleRow < MAX_VISIBLE_ROWS) {
                    int rowX = leftPos + OFFER_LIST_X;
                    int rowY = topPos  + OFFER_LIST_Y + visibleRow * OFFER_ROW_HEIGHT;
                    // 半透明緑色の背景で囲む
                    graphics.m_280509_(rowX, rowY, rowX + OFFER_ROW_WIDTH, rowY + OFFER_ROW_HEIGHT, 0x66_00CC00);
                }
            }
        }
    }

    // =========================================================
    // スクリーンが閉じたときに選択状態をリセット
    // 注意: lockedThisSession はセッション中維持（閉じても保持）
    // =========================================================

    @SubscribeEvent
    public static void onScreenClose(ScreenEvent.Closing event) {
        if (!(event.getScreen() instanceof MerchantScreen)) return;
        // selectedTradeIndex のみリセット（lockedThisSession はセッション中保持）
        selectedTradeIndex = -1;
        // The client's copy of the villager stops trading with the screen, as the server's does.
        Villager villager = findNearbyTradingVillager();
        if (villager != null) villager.m_7189_(null);
        // The stored buttons belong to the closing screen; the next init creates new ones.
        lockButton = null;
        newStockButton = null;
    }

    // =========================================================
    // ヘルパーメソッド
    // =========================================================

    /**
     * ローカルプレイヤーをトレード相手としている村人を探す。
     */
    private static Villager findNearbyTradingVillager() {
        Minecraft mc = Minecraft.m_91087_();
        // With no player or no level there is nothing to search, so the result is null.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return null;

        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (entity instanceof Villager v) {
                // Matches by UUID and returns the first villager found; m_7962_ is checked for
                // null before its UUID is read.
                if (v.m_7962_() != null && v.m_7962_().m_20148_().equals(mc.f_91074_.m_20148_())) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * MerchantScreenのスクロールオフセットを取得する。
     * 難読化マッピング対応のためリフレクションでフィールドを探す。
     * @return スクロールオフセット（通常は0または正の整数）
     */
    private static int getScrollOffset(MerchantScreen screen) {
        // Tries each name in turn and keeps the first field found; setAccessible lets getInt read
        // it whatever its access modifier.
        if (fieldScrollOff == null) {
            // 試みるフィールド名リスト（公式名 → 難読化名の順）
            for (String name : new String[]{"scrollOff", "f_99396_"}) {
                try {
                    Field f = MerchantScreen.class.getDeclaredField(name);
                    f.setAccessible(true);
                    fieldScrollOff = f;
                    break;
                } catch (NoSuchFieldException ignored) {}
            }
        }
        // If neither name exists, 0 is returned, so clicks and highlights treat the list as
        // unscrolled.
        if (fieldScrollOff == null) return 0;
        try {
            return fieldScrollOff.getInt(screen);
        } catch (Exception e) {
            // Any failure while reading the field also gives 0.
            return 0;
        }
    }
}
