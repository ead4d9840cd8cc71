/*
 * Defines the server-to-client payload that carries the game phase, the mode and a tick count. The
 * codec writes the fields in that order: each enum as a VarInt of its ordinal, then remainingTicks
 * as a fixed four-byte int. Decoding reads them back in the same order into a new record.
 */
package eu.velmeza.network;

import eu.velmeza.game.GameStateType;
import eu.velmeza.game.modes.GameModeType;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record StateSyncPayload(@NotNull GameStateType phase, @NotNull GameModeType modeType, int remainingTicks) implements CustomPacketPayload {
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return Payloads.S2C_STATE_SYNC;
    }

    public static final @NotNull StreamCodec<RegistryFriendlyByteBuf, StateSyncPayload> STREAM_CODEC = StreamCodec.composite(
            new StreamCodec<RegistryFriendlyByteBuf, GameStateType>() {
                @Override
                public @NotNull GameStateType decode(final @NotNull RegistryFriendlyByteBuf buf) {
                    // Decoding indexes values() with the received number, so both sides need the
                    // same constant order, and a number outside the range throws
                    // ArrayIndexOutOfBoundsException. Example: the third constant goes out as
                    // ordinal 2, a single VarInt byte, and comes back as values()[2].
                    final int ordinal = buf.readVarInt();
                    return GameStateType.values()[ordinal];
                }

                @Override
                public void encode(final @NotNull RegistryFriendlyByteBuf buf, final @NotNull GameStateType value) {
                    buf.writeVarInt(value.ordinal());
                }
            }, StateSyncPayload::phase,
            new StreamCodec<RegistryFriendlyByteBuf, GameModeType>() {
                @Override
                public @NotNull GameModeType decode(final @NotNull RegistryFriendlyByteBuf buf) {
                    final int ordinal = buf.readVarInt();
                    return GameModeType.values()[ordinal];
                }

                @Override
                public void encode(final @NotNull RegistryFriendlyByteBuf buf, final @NotNull GameModeType value) {
                    buf.writeVarInt(value.ordinal());
                }
            }, StateSyncPayload::modeType,
            ByteBufCodecs.INT, StateSyncPayload::remainingTicks,
            StateSyncPayload::new);
}
