/*
 * Defines a server-to-client payload carrying a map from integer keys to lists of Teams.Entry. The
 * whole map is encoded and decoded by Teams.Entry.MAP_CODEC, and type() returns the tab score id
 * registered in Payloads.
 */
package eu.velmeza.network;

import eu.velmeza.game.team.Teams;

import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record TabSyncScores(@NotNull Map<Integer, List<Teams.Entry>> scores) implements CustomPacketPayload {
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return Payloads.S2C_TAB_SYNC_SCORES;
    }

    public static final @NotNull StreamCodec<RegistryFriendlyByteBuf, TabSyncScores> STREAM_CODEC = StreamCodec.composite(
            Teams.Entry.MAP_CODEC, TabSyncScores::scores,
            TabSyncScores::new
    );
}
