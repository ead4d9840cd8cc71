/*
 * Defines a server-to-client payload with no fields, sent under the game reset id. Its unit codec
 * adds no bytes and decodes to the single INSTANCE, which the Lombok-generated private constructor
 * keeps as the only instance created.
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
public class GameResetPayload implements CustomPacketPayload {
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return Payloads.S2C_GAME_RESET;
    }

    public static final @NotNull GameResetPayload INSTANCE = new GameResetPayload();
    public static final @NotNull StreamCodec<RegistryFriendlyByteBuf, GameResetPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);
}
