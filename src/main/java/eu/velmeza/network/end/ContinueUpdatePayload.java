/*
 * Defines a server-to-client payload holding two ints, accepted and total, written in that order
 * as fixed four-byte values. For example, accepted 3 and total 5 take eight bytes, and decoding
 * rebuilds the record with the fields in the same positions.
 */
package eu.velmeza.network.end;

import eu.velmeza.network.Payloads;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record ContinueUpdatePayload(int accepted, int total) implements CustomPacketPayload {
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return Payloads.S2C_CONTINUE_UPDATE;
    }

    public static final @NotNull StreamCodec<RegistryFriendlyByteBuf, ContinueUpdatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ContinueUpdatePayload::accepted,
            ByteBufCodecs.INT, ContinueUpdatePayload::total,
            ContinueUpdatePayload::new
    );
}
