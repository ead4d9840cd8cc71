/*
 * A server level for arena dimensions, built with the server's storage and background executor,
 * that keeps its own game rules and can be removed at runtime. Its folder is scheduled for
 * deletion when the JVM exits, and delete() stops it from saving and unregisters it from the
 * server.
 */
package eu.velmeza.world;

import eu.velmeza.MinecraftServerExtension;
import eu.velmeza.mixin.MinecraftServerAccess;

import java.io.IOException;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public final class XRushServerLevel extends ServerLevel {
    private final @NotNull GameRules gameRules;

    /**
     * Short form: biome zoom seed 0, no custom spawners and no time ticking.
     */
    public XRushServerLevel(final MinecraftServer server, final ServerLevelData levelData, final ResourceKey<Level> dimension, final LevelStem levelStem) {
        this(server, levelData, dimension, levelStem, 0L, List.of(), false);
    }

    public XRushServerLevel(final MinecraftServer server,
                            final ServerLevelData levelData, final ResourceKey<Level> dimension, final LevelStem levelStem, final long biomeZoomSeed,
                            final List<CustomSpawner> customSpawners, final boolean tickTime) {
        super(server, Util.backgroundExecutor(), ((MinecraftServerAccess) server).getStorageSource(),
                levelData,
                dimension, levelStem, false, biomeZoomSeed, customSpawners, tickTime);
        try {
            final LevelStorageSource.LevelStorageAccess session = ((MinecraftServerAccess) server).getStorageSource();
            // If scheduling the deletion fails, the IOException is dropped and the level is still
            // created.
            FileUtils.forceDeleteOnExit(session.getDimensionPath(dimension).toFile());
        } catch (final IOException ignored) {
        }

        // A separate GameRules object with the vanilla feature set, returned by getGameRules, so
        // rule changes made through this level do not reach the server's other levels.
        gameRules = new GameRules(FeatureFlags.VANILLA_SET);
    }

    @Override
    public @NonNull GameRules getGameRules() {
        return gameRules;
    }

    public void delete() {
        // Releases the chunk tickets and sets noSave before unregistering, so the level's chunks
        // are not saved afterwards.
        getChunkSource().deactivateTicketsOnClosing();
        noSave = true;

        ((MinecraftServerExtension) this.getServer()).xrush$unregisterLevel(this);
    }
}
