// Stand-in for the game's Packet: anything sent over a connection.
package net.minecraft.network.protocol;

public interface Packet {
}
