/*
 * Holds every custom packet type of the mod and registers each one with Fabric's payload type
 * registry while the class is initialized. Each constant pairs an id under the mod namespace with
 * the codec of its payload class. Clientbound play types and the single serverbound play type go
 * to separate registries. Payload classes point back here from type(), so the id a payload reports
 * is the one its codec was registered under. Calling bootstrap() is what triggers the
 * registrations.
 */
package eu.velmeza.network;

import eu.velmeza.XRush;
import eu.velmeza.network.end.ContinuePayload;
import eu.velmeza.network.end.ContinueUpdatePayload;
import eu.velmeza.network.end.EndPayload;
import eu.velmeza.network.end.GameResetPayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public final class Payloads {
    // S2C
    public static final CustomPacketPayload.Type<ItemCollectedPayload> S2C_ITEM_COLLECTED = regPlayS2C("item_collected", ItemCollectedPayload.STREAM_CODEC);
    public static final CustomPacketPayload.Type<TabSyncScores> S2C_TAB_SYNC_SCORES = regPlayS2C("tab_sync_scores", TabSyncScores.STREAM_CODEC);
    public static final CustomPacketPayload.Type<StateSyncPayload> S2C_STATE_SYNC = regPlayS2C("state_sync", StateSyncPayload.STREAM_CODEC);
    public static final CustomPacketPayload.Type<NotificationPayload> S2C_NOTIFICATION = regPlayS2C("notification", NotificationPayload.STREAM_CODEC);
    public static final CustomPacketPayload.Type<EndPayload> S2C_END = regPlayS2C("end", EndPayload.STREAM_CODEC);
    public static final CustomPacketPayload.Type<GameResetPayload> S2C_GAME_RESET = regPlayS2C("game_reset", GameResetPayload.STREAM_CODEC);
    public static final CustomPacketPayload.Type<ContinueUpdatePayload> S2C_CONTINUE_UPDATE = regPlayS2C("continue_update", ContinueUpdatePayload.STREAM_CODEC);

    // C2S
    public static final CustomPacketPayload.Type<ContinuePayload> C2S_CONTINUE = regPlayC2S("continue", ContinuePayload.STREAM_CODEC);

    private Payloads() {

    }

    /**
     * Empty on purpose: calling any static method makes the JVM initialize this class, which runs
     * the static field initializers above and so performs every registration. Call it during mod
     * startup, before any of these payloads is sent or received.
     */
    public static void bootstrap() {
        // NO-OP
    }

    // Registers a clientbound play packet.
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> regPlayS2C(final @NotNull String packetId, final @NotNull StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        final CustomPacketPayload.Type<T> type = reg(packetId);
        // Registration ties the type to its codec for the play phase only. The type is returned so
        // the constant can serve both type() and senders.
        PayloadTypeRegistry.clientboundPlay().register(type, codec);
        return type;
    }

    // Registers a serverbound play packet.
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> regPlayC2S(final @NotNull String packetId, final @NotNull StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        final CustomPacketPayload.Type<T> type = reg(packetId);
        PayloadTypeRegistry.serverboundPlay().register(type, codec);
        return type;
    }

    // Creates a new packet type identifier from a packet name under the `xrush` namespace.
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> reg(final @NotNull String packetId) {
        return new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(XRush.MOD_ID, packetId));
    }
}
