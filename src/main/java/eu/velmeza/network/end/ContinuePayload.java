/*
 * Defines the one client-to-server payload registered in Payloads, which carries no data. Its unit
 * codec writes no bytes and decoding always yields the shared INSTANCE, and the private
 * constructor keeps INSTANCE the sole object of this class.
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
public class ContinuePayload implements CustomPacketPayload {
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return Payloads.C2S_CONTINUE;
    }

    public static final @NotNull ContinuePayload INSTANCE = new ContinuePayload();
    public static final @NotNull StreamCodec<RegistryFriendlyByteBuf, ContinuePayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);
}
