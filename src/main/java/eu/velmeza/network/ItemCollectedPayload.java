/*
 * Defines a server-to-client payload carrying one item string. Its codec writes the string as
 * UTF-8 and rebuilds the record from it, and type() links it to the id registered in Payloads.
 */
package eu.velmeza.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record ItemCollectedPayload(@NotNull String item) implements CustomPacketPayload {
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return Payloads.S2C_ITEM_COLLECTED;
    }

    public static final @NotNull StreamCodec<RegistryFriendlyByteBuf, ItemCollectedPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ItemCollectedPayload::item,
            ItemCollectedPayload::new
    );
}
