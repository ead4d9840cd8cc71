// Stand-in for Fabric API's ServerPlayNetworking: sends encoded mod payloads to a player, and hands the client's payloads to their receivers.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.Map;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        // Encodes the payload to bytes at once, whereas the game's packet holds the payload object
        // and encodes it when the connection writes it.
        player.connection.send(new ClientboundCustomPayloadPacket(payload.type().id(), PayloadTypeRegistry.clientboundPlay().encode(payload)));
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, ServerboundCustomPayloadPacket packet) {
        T payload = (T) PayloadTypeRegistry.serverboundPlay().decode(packet.id(), packet.data());
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(packet.id());
        if (handler != null) {
            handler.receive(payload, () -> player);
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        ServerPlayer player();
    }
}
