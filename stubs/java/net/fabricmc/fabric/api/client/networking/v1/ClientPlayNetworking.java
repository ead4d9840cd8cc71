// Stand-in for Fabric API's ClientPlayNetworking: sends encoded mod payloads to the server, and hands the server's payloads to their receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import java.util.HashMap;
import java.util.Map;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(CustomPacketPayload payload) {
        Minecraft.getInstance().getConnection().send(new ServerboundCustomPayloadPacket(payload.type().id(),
                PayloadTypeRegistry.serverboundPlay().encode(payload)));
    }

    /**
     * Decodes a payload that arrived from the server and calls its receiver.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ClientboundCustomPayloadPacket packet) {
        T payload = (T) PayloadTypeRegistry.clientboundPlay().decode(packet.id(), packet.data());
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(packet.id());
        if (handler != null) {
            Minecraft client = Minecraft.getInstance();
            // Calls the receiver at once on the calling thread, while Fabric API runs play payload
            // handlers on the client thread.
            handler.receive(payload, new Context(client, client.player));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client, LocalPlayer player) {
    }
}
