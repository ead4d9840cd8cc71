// Stand-in for the game's LevelDataAndDimensions: a new world's data with its generation settings.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldGenSettings;

public final class LevelDataAndDimensions {
    private LevelDataAndDimensions() {
    }

    public record WorldDataAndGenSettings(WorldData worldData, WorldGenSettings genSettings) {
    }
}
