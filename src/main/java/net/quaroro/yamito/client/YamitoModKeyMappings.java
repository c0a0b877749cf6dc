package net.quaroro.yamito.client;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.quaroro.yamito.YamitoMod;
import net.quaroro.yamito.network.InteractKeyMessage;

/**
 * The interact key (V): each press sends one InteractKeyMessage, which asks the villager in sight
 * to follow or stay.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class YamitoModKeyMappings {
	public static final KeyMapping INTERACT_KEY = new KeyMapping("key.yamito.interact_key", GLFW.GLFW_KEY_V, "key.categories.misc") {
		private boolean wasDown = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			// Only the moment the key goes down counts; holding or releasing it sends nothing.
			if (isDown && !wasDown) YamitoMod.PACKET_HANDLER.sendToServer(new InteractKeyMessage(0, 0));
			wasDown = isDown;
		}
	};

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(INTERACT_KEY);
	}
}
