// Stand-in for the game's LevelChunk: a loaded chunk; the blocks stay in the level stand-in.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
