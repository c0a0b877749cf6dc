// Stand-in for Minecraft 1.20.1 (not the game): packet bytes, kept in a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf buf;
    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }
    public int readInt() { return buf.readInt(); }
    public void writeInt(int value) { buf.writeInt(value); }
    public byte readByte() { return buf.readByte(); }
    public void writeByte(int value) { buf.writeByte(value); }
    public int readableBytes() { return buf.readableBytes(); }
}
