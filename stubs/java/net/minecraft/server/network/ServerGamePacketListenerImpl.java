// Stand-in for the game's ServerGamePacketListenerImpl: a player's connection; keeps what was sent and hands it on to the client when one listens.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final List<Packet> sent = new ArrayList<>();
    public ServerPlayer player;
    private Consumer<Packet> client = packet -> {
    };
    private Component disconnectReason;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void send(Packet packet) {
        sent.add(packet);
        client.accept(packet);
    }

    public List<Packet> getSentPackets() {
        return sent;
    }

    public void setClient(Consumer<Packet> client) {
        this.client = client;
    }

    public void disconnect(Component reason) {
        if (disconnectReason == null) {
            disconnectReason = reason;
            server.getPlayerList().remove(player);
        }
    }

    public Component getDisconnectReason() {
        return disconnectReason;
    }

    /**
     * A mod payload from the client goes to the receiver that Fabric's networking registered for it.
     */
    public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
        ServerPlayNetworking.receive(player, packet);
    }
}
