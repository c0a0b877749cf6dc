/*
 * Carries a key press from client to server and runs a two-step villager exchange on the server,
 * keeping its state in villager persistent data. A first press on a villager in sight does one of
 * four things: recruits it on a random draw, repeats an earlier refusal, asks a follower where to
 * stay, or calls a staying villager back. Asking where to stay puts the player in AWAITING_STAY.
 * While that entry exists, each press instead reads the looked-at block and stores it as the stay
 * position.
 */
package net.quaroro.yamito.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.quaroro.yamito.YamitoMod;

@Mod.EventBusSubscriber(bus=Mod.EventBusSubscriber.Bus.MOD)
public class InteractKeyMessage {
	/**
	 * Both fields go on the wire as ints, type first, and the buffer constructor and buffer must
	 * keep that order.
	 */
	int type, pressedms;
	private static final byte PARTICLE_HAPPY = 14;
	private static final byte PARTICLE_ANGRY = 13;

	// Server-side map of players waiting to pick a stay position
	// UUID -> Villager UUID they are clicking
	public static final Map<UUID, UUID> AWAITING_STAY = new HashMap<>();

	public InteractKeyMessage(int type, int pressedms) {
		this.type = type;
		this.pressedms = pressedms;
	}

	public InteractKeyMessage(FriendlyByteBuf buffer) {
		this.type = buffer.readInt();
		this.pressedms = buffer.readInt();
	}

	public static void buffer(InteractKeyMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.type);
		buffer.writeInt(message.pressedms);
	}

	public static void handler(InteractKeyMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// The body is queued through enqueueWork, so villager data and AWAITING_STAY change inside
		// that task, and setPacketHandled below runs before the task does.
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) return;

			UUID playerUUID = player.m_20148_();

			// Step 2: Player clicking second for coordinate
			if (AWAITING_STAY.containsKey(playerUUID)) {
				UUID villagerUUID = AWAITING_STAY.get(playerUUID);
				Villager targetVillager = findVillagerByUUID(player, villagerUUID);
				
				HitResult hit = player.m_19907_(5.0, 0.0f, false);
				// The pending entry is removed on success, or when the villager can't be found so that
				// the next press starts over. If no block is hit, the player stays in step 2 and the
				// next press tries again.
				if (hit instanceof BlockHitResult blockHit && hit.m_6662_() != HitResult.Type.MISS && targetVillager != null) {
					BlockPos pos = blockHit.m_82425_().m_7494_();
					
					// Success
					targetVillager.getPersistentData().m_128359_("villager_state", "staying");
					// The position is stored as three separate ints, together with the new state
					// and a start value read from the villager's level. The staying case in step 1
					// removes these same four keys.
					targetVillager.getPersistentData().m_128405_("stay_x", pos.m_123341_());
					targetVillager.getPersistentData().m_128405_("stay_y", pos.m_123342_());
					targetVillager.getPersistentData().m_128405_("stay_z", pos.m_123343_());
					targetVillager.getPersistentData().m_128356_("stay_start_tick", targetVillager.m_9236_().m_46467_());
					
					playFeedback(targetVillager, true);
					player.m_213846_(Component.m_237113_("\u00a7aOkay, I will stay there!"));
					AWAITING_STAY.remove(playerUUID);
				} else if (targetVillager == null) {
					AWAITING_STAY.remove(playerUUID);
				} else {
					player.m_213846_(Component.m_237113_("\u00a7cPlease look at a block!"));
				}
				// Returning here means a player with a pending entry never reaches step 1, so they
				// can't pick another villager until the entry is removed.
				return;
			}

			// Step 1: Player initial click on villager
			Villager villager = getVillagerInSight(player, 2.0);
			// Only a villager that getVillagerInSight accepts within 2.0 starts step 1, and
			// otherwise the press does nothing.
			if (villager == null) return;

			// Any state other than the three named cases, including one never set, falls to the
			// default branch.
			String state = villager.getPersistentData().m_128461_("villager_state");

			switch (state) {
				// This case never changes the state, so every later press on a refused villager
				// gets the same answer.
				case "refused" -> {
					playFeedback(villager, false);
					player.m_213846_(Component.m_237113_("\u00a7cSorry, I'm not interested."));
				}
				case "following" -> {
					playFeedback(villager, true);
					player.m_213846_(Component.m_237113_("\u00a7eWhere do you want me to stay?"));
					// The villager's UUID is kept so step 2 can find it again with
					// findVillagerByUUID.
					AWAITING_STAY.put(playerUUID, villager.m_20148_());
				}
				case "staying" -> {
					// Come back to player
					villager.getPersistentData().m_128359_("villager_state", "following");
					// The owner becomes whoever pressed, with no check against the previous owner,
					// and one attribute's value is then set to 0.5.
					villager.getPersistentData().m_128359_("villager_owner_uuid", player.m_20148_().toString());
					villager.getPersistentData().m_128473_("stay_x");
					villager.getPersistentData().m_128473_("stay_y");
					villager.getPersistentData().m_128473_("stay_z");
					villager.getPersistentData().m_128473_("stay_start_tick");
					villager.m_21051_(Attributes.f_22279_).m_22100_(0.5);
					playFeedback(villager, true);
					player.m_213846_(Component.m_237113_("\u00a7aOkay, I'll follow you again!"));
				}
				default -> {
					// A draw below 0.6f from the player's random source makes the villager follow,
					// and anything else marks it refused for good.
					if (player.m_217043_().m_188501_() < 0.6f) {
						villager.getPersistentData().m_128359_("villager_state", "following");
						villager.getPersistentData().m_128359_("villager_owner_uuid", player.m_20148_().toString());
						playFeedback(villager, true);
						player.m_213846_(Component.m_237113_("\u00a7aI'm gonna follow you!"));
					} else {
						villager.getPersistentData().m_128359_("villager_state", "refused");
						playFeedback(villager, false);
						player.m_213846_(Component.m_237113_("\u00a7cSorry, I'm not interested."));
					}
				}
			}
		});
		context.setPacketHandled(true);
	}

	private static void playFeedback(Villager villager, boolean happy) {
		if (happy) {
			villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), 
				SoundEvents.f_12509_, SoundSource.NEUTRAL, 1.0f, 1.0f);
			villager.m_9236_().m_7605_(villager, PARTICLE_HAPPY);
		} else {
			villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), 
				SoundEvents.f_12507_, SoundSource.NEUTRAL, 1.0f, 1.0f);
			villager.m_9236_().m_7605_(villager, PARTICLE_ANGRY);
		}
	}

	/**
	 * Scans entities in the player's box stretched along the look vector by range and grown by
	 * 1.0. It returns the first villager in list order, not the nearest, whose box center is
	 * within range of the eyes and whose normalized direction has a dot product above 0.85 with
	 * the look vector. For example, with range 2.0 a villager 1.6 away at dot 0.95 is taken, while
	 * one 2.4 away is rejected.
	 */
	private static Villager getVillagerInSight(ServerPlayer player, double range) {
		Vec3 eyePos = player.m_146892_();
		Vec3 lookVec = player.m_20154_();
		for (Entity entity : player.m_9236_().m_45933_(player, player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.0))) {
			if (entity instanceof Villager villager) {
				Vec3 toEntity = villager.m_20191_().m_82399_().m_82546_(eyePos);
				double distance = toEntity.m_82553_();
				double dot = toEntity.m_82541_().m_82526_(lookVec);
				if (dot > 0.85 && distance <= range) {
					return villager;
				}
			}
		}
		return null;
	}

	private static Villager findVillagerByUUID(ServerPlayer player, UUID uuid) {
		// Only villagers within 100 of the player's box are searched. A villager farther away
		// yields null, and the pending stay pick is dropped.
		for (Entity entity : player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(100.0))) {
			if (entity instanceof Villager v && v.m_20148_().equals(uuid)) {
				return v;
			}
		}
		return null;
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		YamitoMod.addNetworkMessage(InteractKeyMessage.class, InteractKeyMessage::buffer, InteractKeyMessage::new, InteractKeyMessage::handler);
	}
}
