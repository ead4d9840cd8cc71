// Stand-in for the game's ByteBufCodecs: stream codecs for plain values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buf) {
            return buf.readInt();
        }

        @Override
        public void encode(ByteBuf buf, Integer value) {
            buf.writeInt(value);
        }
    };

    /**
     * No 32767 length limit here, unlike the game's STRING_UTF8.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buf) {
            return new FriendlyByteBuf(buf).readUtf();
        }

        @Override
        public void encode(ByteBuf buf, String value) {
            new FriendlyByteBuf(buf).writeUtf(value);
        }
    };

    private ByteBufCodecs() {
    }
}
