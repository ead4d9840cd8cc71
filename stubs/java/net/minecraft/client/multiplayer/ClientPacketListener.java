// Stand-in for the game's ClientPacketListener: the client's connection; what it sends goes to the server the host joins it to.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.Packet;

import java.util.function.Consumer;

public class ClientPacketListener {
    private Consumer<Packet> server = packet -> {
    };

    public void setServer(Consumer<Packet> server) {
        this.server = server;
    }

    public void send(Packet packet) {
        server.accept(packet);
    }
}
