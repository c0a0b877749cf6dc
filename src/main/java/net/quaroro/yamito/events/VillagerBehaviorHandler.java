/*
 * Runs on every server tick for each villager and drives it from a state string in its persistent
 * NBT. In the 'staying' state it walks the villager to a stored block, halts it there and ends the
 * stay after 1200 ticks. In the 'following' state it paths toward, or teleports near, an owner
 * looked up by UUID. Any other state value resets a zero speed to 0.5. clearAllState restores the
 * speed, stops navigation and removes all six keys the tick handler reads; it is public so other
 * code can end a stay or a follow.
 */
package net.quaroro.yamito.events;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 村人の停留・追従システム。
 *
 * - villager_state: 'staying'（停留中）/ 'following'（追従中）/ 未設定（通常）
 * - staying は stay_x/stay_y/stay_z の位置へ移動して停止する
 * - following は villager_owner_uuid で紐づいたプレイヤーを追従する
 * - 追従中は 3 ブロック以内で停止、15 ブロックを超えたら自動テレポート
 * - 停留は 1 分（1200 tick）で自動解除
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VillagerBehaviorHandler {

    // 停留継続時間（1分 = 1200 tick）
    private static final long STAY_DURATION_TICKS = 1200L;

    // 追従速度
    private static final double FOLLOW_SPEED   = 0.5;
    /**
     * A value of 0 is what lets the default branch tell that a villager was left halted and
     * restore DEFAULT_SPEED.
     */
    private static final double STAY_SPEED     = 0.0;
    private static final double DEFAULT_SPEED  = 0.5;

    // テレポート距離（15 ブロック）
    private static final double TELEPORT_DISTANCE = 15.0;
    private static final double STOP_DISTANCE     = 3.0;   // 追従時の停止距離
    /**
     * Used only while following: an owner more than 4 above the villager makes it stop instead of
     * pathing.
     */
    private static final double MAX_HEIGHT_DIFF   = 4.0;   // これ以上高い位置にいる主人には追従しない

    @SubscribeEvent
    public static void onVillagerTick(LivingEvent.LivingTickEvent event) {
        // Client-side copies return here, so NBT, speed and navigation are changed only on the
        // server.
        if (event.getEntity().m_9236_().m_5776_()) return; // サーバーのみ
        if (!(event.getEntity() instanceof Villager villager)) return;

        CompoundTag data = villager.getPersistentData();
        // Any string other than the two state names, including an empty one, falls through to the
        // default branch.
        String state = data.m_128461_("villager_state");

        switch (state) {
            case "staying" -> {
                // 停留時間チェック（1分）
                long startTick = data.m_128454_("stay_start_tick");
                long currentTick = villager.m_9236_().m_46467_();
                // E.g. a stay_start_tick of 1000 ends the stay at game time 2200, after which
                // clearAllState runs and this tick does nothing more.
                if (currentTick - startTick >= STAY_DURATION_TICKS) {
                    clearAllState(villager);
                    return;
                }
                // 停留位置への移動
                BlockPos target = new BlockPos(
                    data.m_128451_("stay_x"),
                    data.m_128451_("stay_y"),
                    data.m_128451_("stay_z")
                );
                // Squared distance to the block centre (x+0.5, z+0.5) is measured, and the 2.25
                // below is 1.5 squared, so no square root is needed.
                double distSq = villager.m_20275_(
                    target.m_123341_() + 0.5,
                    target.m_123342_(),
                    target.m_123343_() + 0.5
                );
                if (distSq > 2.25) { // 1.5ブロック以上離れていたら移動指示
                    setSpeed(villager, FOLLOW_SPEED);
                    villager.m_21573_().m_26519_(
                        target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5,
                        FOLLOW_SPEED
                    );
                } else {
                    // 到着したら停止
                    setSpeed(villager, STAY_SPEED);
                    // The villager stays put until a later tick finds it more than 1.5 blocks from
                    // the target and sends it back.
                    villager.m_21573_().m_26573_();
                }
            }
            case "following" -> {
                // Forced back to FOLLOW_SPEED on every tick, which undoes a zero left over from
                // staying.
                setSpeed(villager, FOLLOW_SPEED);
                String ownerStr = data.m_128461_("villager_owner_uuid");
                if (ownerStr.isEmpty()) return;

                ServerPlayer owner = null;
                // A malformed UUID string throws here; the exception is ignored and owner stays
                // null.
                try { owner = (ServerPlayer) villager.m_9236_().m_46003_(UUID.fromString(ownerStr)); }
                catch (Exception ignored) {}

                // If owner is null or m_6084_ is false, the tick ends without moving the villager
                // or clearing its state.
                if (owner == null || !owner.m_6084_()) return;

                double dist = villager.m_20270_(owner);
                double heightDiff = owner.m_20186_() - villager.m_20186_();

                // 主人が大きく上方にいる場合は追従停止
                if (heightDiff > MAX_HEIGHT_DIFF) {
                    villager.m_21573_().m_26573_();
                    return;
                }

                // Distance bands: more than 15 teleports, more than 3 up to 15 paths toward the
                // owner, and 3 or less stops; e.g. 10 blocks paths and 2 blocks halts.
                if (dist > TELEPORT_DISTANCE) {
                    // 15ブロック以上離れたら自動テレポート
                    boolean ownerNearGround = heightDiff <= MAX_HEIGHT_DIFF;
                    if (ownerNearGround) {
                        // Each offset is (value − 0.5) × 2, so a value in [0, 1) lands the
                        // villager within one block of the owner on each horizontal axis.
                        double ox = (villager.m_217043_().m_188500_() - 0.5) * 2;
                        double oz = (villager.m_217043_().m_188500_() - 0.5) * 2;
                        villager.m_6021_(owner.m_20185_() + ox, owner.m_20186_(), owner.m_20189_() + oz);
                    }
                } else if (dist > STOP_DISTANCE) {
                    villager.m_21573_().m_5624_(owner, FOLLOW_SPEED);
                } else {
                    villager.m_21573_().m_26573_();
                }
            }
            default -> {
                // 通常状態: 速度復元
                double current = villager.m_21051_(Attributes.f_22279_).m_22115_();
                // Only a speed of exactly zero is reset; any other value set elsewhere is left
                // alone.
                if (current == 0.0) setSpeed(villager, DEFAULT_SPEED);
            }
        }
    }

    /**
     * Sets the base value of Attributes.f_22279_; every state branch and clearAllState go through
     * here.
     */
    private static void setSpeed(Villager villager, double speed) {
        villager.m_21051_(Attributes.f_22279_).m_22100_(speed);
    }

    public static void clearAllState(Villager villager) {
        // Speed is restored before the keys are removed, so on the next tick the default branch
        // finds 0.5 and changes nothing.
        setSpeed(villager, DEFAULT_SPEED);
        villager.m_21573_().m_26573_();
        CompoundTag data = villager.getPersistentData();
        data.m_128473_("villager_state");
        data.m_128473_("villager_owner_uuid");
        data.m_128473_("stay_x");
        data.m_128473_("stay_y");
        data.m_128473_("stay_z");
        data.m_128473_("stay_start_tick");
    }
}
