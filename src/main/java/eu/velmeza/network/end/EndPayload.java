/*
 * Defines a data-free server-to-client payload: StreamCodec.unit writes nothing and returns
 * INSTANCE on decode, so the packet id alone carries the message. The Lombok private constructor
 * leaves INSTANCE as the only object.
 */
package eu.velmeza.network.end;

import eu.velmeza.network.Payloads;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class EndPayload implements CustomPacketPayload {
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return Payloads.S2C_END;
    }

    public static final @NotNull EndPayload INSTANCE = new EndPayload();
    public static final @NotNull StreamCodec<RegistryFriendlyByteBuf, EndPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);
}
