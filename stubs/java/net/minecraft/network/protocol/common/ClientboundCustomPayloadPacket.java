// Stand-in for the game's ClientboundCustomPayloadPacket: a mod payload on its way to the client, already encoded.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ClientboundCustomPayloadPacket(Identifier id, byte[] data) implements Packet {
}
