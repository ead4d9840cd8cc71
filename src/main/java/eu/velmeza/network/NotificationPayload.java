/*
 * Defines a server-to-client payload carrying one chat Component. The component is serialized with
 * the game's component stream codec, so the full component is sent rather than only its plain
 * text, and type() returns the notification id that Payloads registers together with this codec.
 */
package eu.velmeza.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record NotificationPayload(@NotNull Component message) implements CustomPacketPayload {
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return Payloads.S2C_NOTIFICATION;
    }

    public static final @NotNull StreamCodec<RegistryFriendlyByteBuf, NotificationPayload> STREAM_CODEC = StreamCodec.composite(
            ComponentSerialization.STREAM_CODEC, NotificationPayload::message,
            NotificationPayload::new
    );
}
