/*
 * Creates and tears down the lobby menus and the per-round arena of three fresh levels. startLobby
 * places the settings and team menus in the lobby level. startNewRound first clears everything
 * through stopAll, then generates overworld, nether and end levels from one seed and keeps them as
 * the current Arena. stopRound removes only the arena, while stopAll also discards the menus. The
 * arena getters assume a round is running.
 */
package eu.velmeza.world;

import eu.velmeza.MinecraftServerExtension;
import eu.velmeza.XRush;
import eu.velmeza.game.Game;
import eu.velmeza.menu.settings.SettingsMenu;
import eu.velmeza.menu.team.TeamMenu;
import eu.velmeza.mixin.MinecraftServerAccess;

import java.io.IOException;
import java.util.List;

import lombok.Getter;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ArenaManager {
    /**
     * Arena dimension keys. Their ids are reused as level stem keys in generate, so each one is
     * registered in the stem registry at most once.
     */
    public static final @NotNull ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(XRush.MOD_ID, "arena_overworld"));
    public static final @NotNull ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(XRush.MOD_ID, "arena_nether"));
    public static final @NotNull ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(XRush.MOD_ID, "arena_end"));

    public static final @NotNull ResourceKey<Level> LOBBY = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(XRush.MOD_ID, "lobby"));

    private SettingsMenu settingsMenu;
    private @Getter TeamMenu teamMenu;
    private Arena arena;

    public void startLobby(final @NotNull Game game, final @NotNull MinecraftServer server) {
        // The lobby level must already be loaded; otherwise an IllegalStateException is thrown and
        // no menu is created.
        final ServerLevel world = server.getLevel(LOBBY);
        if (world == null) {
            throw new IllegalStateException("Lobby world is not loaded!");
        }

        settingsMenu = new SettingsMenu(game, world, -3.5F, 11.4F, -7.7F);
        teamMenu = new TeamMenu(game, world, 4.5F, 11.4F, 8.7F);
    }

    public void startNewRound(final @NotNull MinecraftServer server, final long seed) {
        // Clears the lobby menus as well as any previous arena, so menus created by startLobby do
        // not survive into a round.
        stopAll();

        // The arena reuses the chunk generators of the server's own overworld, nether and end
        // stems, and the given seed is passed to each new level.
        final Registry<LevelStem> stems = server.registries().compositeAccess().lookupOrThrow(Registries.LEVEL_STEM);
        try {
            final XRushServerLevel overworld = generate(server, seed, OVERWORLD, BuiltinDimensionTypes.OVERWORLD, stems.getValue(LevelStem.OVERWORLD).generator());
            final XRushServerLevel nether = generate(server, seed, NETHER, BuiltinDimensionTypes.NETHER, stems.getValue(LevelStem.NETHER).generator());
            final XRushServerLevel end = generate(server, seed, END, BuiltinDimensionTypes.END, stems.getValue(LevelStem.END).generator());

            arena = new Arena(overworld, nether, end);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stopRound() {
        if (arena != null) {
            arena.stopAll();
            arena = null;
        }
    }

    public @Nullable Arena getArena() {
        return arena;
    }

    /**
     * Requires a running round: between rounds the arena is null and this throws
     * NullPointerException.
     */
    public @NotNull ServerLevel getArenaOverworld() {
        return arena.overworld();
    }

    public @NotNull ServerLevel getArenaNether() {
        return arena.nether();
    }

    public @NotNull ServerLevel getArenaEnd() {
        return arena.end();
    }

    public void stopAll() {
        if (settingsMenu != null) {
            settingsMenu.discard();
            settingsMenu = null;
        }

        if (teamMenu != null) {
            teamMenu.discard();
            teamMenu = null;
        }

        if (arena != null) {
            arena.stopAll();
            arena = null;
        }
    }

    private @NotNull XRushServerLevel generate(final @NotNull MinecraftServer server, final long seed, final @NotNull ResourceKey<Level> dimension, final @NotNull ResourceKey<DimensionType> dimensionTypeResourceKey, final @NotNull ChunkGenerator chunkGenerator) throws IOException {
        final LevelStorageSource.LevelStorageAccess session = ((MinecraftServerAccess) server).getStorageSource();
        // Deletes the dimension folder left from an earlier run, so the level is generated fresh
        // instead of being read back from disk.
        FileUtils.deleteDirectory(session.getDimensionPath(dimension).toFile());

        final Holder.Reference<DimensionType> dimensionType = server.registryAccess()
                .lookupOrThrow(Registries.DIMENSION_TYPE)
                .get(dimensionTypeResourceKey).orElseThrow();

        final LevelStem levelStem = new LevelStem(dimensionType, chunkGenerator);
        // The stem registry is frozen after startup. It is opened briefly to add the arena stem
        // and closed again in the finally block, even if registration throws.
        final MappedRegistry<LevelStem> dimensionsRegistry = (MappedRegistry<LevelStem>) server.registries().compositeAccess().lookupOrThrow(Registries.LEVEL_STEM);
        try {
            dimensionsRegistry.frozen = false;

            final ResourceKey<LevelStem> key = ResourceKey.create(Registries.LEVEL_STEM, dimension.identifier());
            // Registration happens only in the first round for each key; later rounds keep the
            // stem that was registered first.
            if (!dimensionsRegistry.containsKey(key)) {
                dimensionsRegistry.register(key, levelStem, RegistrationInfo.BUILT_IN);
            }
        } finally {
            dimensionsRegistry.frozen = true;
        }

        // The arena overworld uses the server's own overworld data, while the other two get
        // DerivedLevelData built on it. Only the overworld passes tickTime true, so only it
        // advances time.
        final ServerLevelData levelData = dimension == OVERWORLD ? server.getWorldData().overworldData() : new DerivedLevelData(server.getWorldData(), server.getWorldData().overworldData());
        // The biome zoom seed is the hashed form of the seed, as vanilla levels use it.
        final XRushServerLevel level = new XRushServerLevel(server, levelData, dimension, levelStem, BiomeManager.obfuscateSeed(seed), List.of(), dimension == OVERWORLD);
        ((MinecraftServerExtension) server).xrush$registerLevel(level);
        // Fires Fabric's level load event so listeners see the new level like any loaded one, then
        // runs one tick whose time-left check always answers true.
        ServerLevelEvents.LOAD.invoker().onLevelLoad(server, level);
        level.tick(() -> true);

        return level;
    }
}
