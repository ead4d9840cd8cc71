// Stand-in for the game's ServerboundCustomPayloadPacket: a mod payload on its way to the server, already encoded.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ServerboundCustomPayloadPacket(Identifier id, byte[] data) implements Packet {
}
