// Stand-in for Forge 47 (not Forge): sends each message as bytes (id, then its encoder's fields) and runs the handler on what is decoded.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
        BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        byClass.put(type, message);
        byId.put(id, message);
    }
    /**
     * The handler runs inside this call with the local player as sender, while Forge sends the
     * bytes over the network and handles them later on the server.
     */
    public void sendToServer(Object message) { deliver(message, Minecraft.m_91087_().f_91074_); }
    /**
     * The target is ignored.
     */
    public void send(PacketDistributor.PacketTarget target, Object message) { deliver(message, null); }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> out = (Message<M>) byClass.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(out.id);
        out.encoder.accept(message, buf);
        Message<M> in = (Message<M>) byId.get((int) buf.readByte());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.handler.accept(in.decoder.apply(buf), () -> context);
    }
}
