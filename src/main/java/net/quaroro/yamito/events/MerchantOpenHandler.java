/*
 * When a player opens a merchant menu, this server-side handler finds the villager whose trading
 * player is that player. It then sends that player one SyncLockedTradesMessage carrying the
 * villager's locked_trades array, its m_19879_ value and its extra_stocks count.
 */
package net.quaroro.yamito.events;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.quaroro.yamito.YamitoMod;
import net.quaroro.yamito.network.SyncLockedTradesMessage;

/**
 * 村人とのトレード画面が開くとき（ContainerOpen）に、
 * その村人の locked_trades リストをクライアントに通知するハンドラー。
 *
 * サーバーとクライアントの menu インスタンスは別物なので、
 * ロック状態をサーバー MOD 側の NBT → パケット → クライアント MOD 側の
 * static ロック集合 という経路でクライアントに渡す。
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MerchantOpenHandler {

    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        // Only ServerPlayer entities pass, so the lookup and the send run only on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getContainer() instanceof MerchantMenu)) return;

        // プレイヤーが今開いているトレード画面の村人を特定する
        // 近くの村人からトレード相手がこのプレイヤーのものを検索する
        Villager villager = findTradingVillager(player);
        // If no villager is found, nothing is sent and the client keeps whatever it held before.
        if (villager == null) return;

        // ロックリストを取得してクライアントに送信
        int[] locked = villager.getPersistentData().m_128465_("locked_trades");
        // PacketDistributor.PLAYER delivers the message to this one player only.
        YamitoMod.PACKET_HANDLER.send(
            PacketDistributor.PLAYER.with(() -> player),
            new SyncLockedTradesMessage(locked, villager.m_19879_(), villager.getPersistentData().m_128451_("extra_stocks"))
        );
    }

    /**
     * プレイヤーが現在トレードしている村人を見つける。
     * 周囲の村人から自分がトレードパートナーのものを探し、
     * getTradingPlayer を直接比較する。
     */
    private static Villager findTradingVillager(ServerPlayer player) {
        // プレイヤーの16ブロック以内の村人を検索
        for (Entity entity : player.m_9236_().m_45933_(player,
                player.m_20191_().m_82400_(16.0))) {
            if (entity instanceof Villager v) {
                // トレードパートナーがこのプレイヤーか確認
                if (v.m_7962_() == player) return v;
            }
        }
        // Null when no nearby villager has this player as its trading partner, in which case
        // onContainerOpen sends nothing.
        return null;
    }
}
