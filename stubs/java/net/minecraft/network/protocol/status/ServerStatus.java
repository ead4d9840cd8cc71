// Stand-in for the game's ServerStatus: what the server list shows of a server.
package net.minecraft.network.protocol.status;

import net.minecraft.network.chat.Component;

public record ServerStatus(Component description, int onlinePlayers) {
}
