// Stand-in for the game's LevelStorageSource: the saves folder, and access to one world's folder in it.
package net.minecraft.world.level.storage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public Path getBaseDir() {
        return baseDir;
    }

    public LevelStorageAccess createAccess(String levelId) throws IOException {
        Path dir = baseDir.resolve(levelId);
        if (!Files.isDirectory(dir)) {
            throw new IOException("No world folder: " + dir);
        }
        return new LevelStorageAccess(dir);
    }

    public static class LevelStorageAccess {
        private final Path levelDirectory;

        public LevelStorageAccess(Path levelDirectory) {
            this.levelDirectory = levelDirectory;
        }

        public Path getLevelDirectory() {
            return levelDirectory;
        }

        /**
         * The overworld lives in the world folder itself, every other dimension under dimensions/namespace/path.
         */
        public Path getDimensionPath(ResourceKey<Level> dimension) {
            return dimension == Level.OVERWORLD ? levelDirectory
                    : levelDirectory.resolve("dimensions").resolve(dimension.identifier().namespace()).resolve(dimension.identifier().path());
        }
    }
}
