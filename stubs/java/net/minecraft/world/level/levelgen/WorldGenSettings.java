// Stand-in for the game's WorldGenSettings: a world's seed and dimensions.
package net.minecraft.world.level.levelgen;

public record WorldGenSettings(WorldOptions options, WorldDimensions dimensions) {
}
