// Stand-in for the game's PackRepository: the data packs a world can use.
package net.minecraft.server.packs.repository;

public record PackRepository(ServerPacksSource source) {
}
