// Stand-in for the game's ChunkPos: the position of a 16x16 chunk.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
}
