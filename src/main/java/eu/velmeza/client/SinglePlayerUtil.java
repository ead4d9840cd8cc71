/*
 * Builds a fresh singleplayer world for the mod from code instead of the world creation screen.
 * Data packs and world generation settings load on a background executor while the client thread
 * waits. The fixed save folder is then wiped and recreated, and level data is assembled from the
 * loaded context. Finally everything is handed to the client's world open flows.
 */
package eu.velmeza.client;

import com.mojang.serialization.Lifecycle;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import lombok.experimental.UtilityClass;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.worldselection.DataPackReloadCookie;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.WorldLoader;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.ServerPacksSource;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.util.Util;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldGenSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.storage.LevelDataAndDimensions;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

@UtilityClass
public class SinglePlayerUtil {

    private static final @NotNull String SINGLEPLAYER_WORLD_NAME = "XRushWorld";

    // Recreates the world folder from scratch with vanilla data packs only and opens the new world
    public static void createSingleplayerWorld(final @NotNull Minecraft client) {
        client.setScreenAndShow(new GenericMessageScreen(Component.translatable("xrush.singleplayer.creating")));

        // The repository holds only the built-in server packs source, so no other packs can be
        // selected.
        final var vanillaOnlyPackRepository = new PackRepository(new ServerPacksSource(client.directoryValidator()));
        final var packConfig = new WorldLoader.PackConfig(vanillaOnlyPackRepository, WorldDataConfiguration.DEFAULT, false, true);
        final var loadConfig = new WorldLoader.InitConfig(packConfig, Commands.CommandSelection.INTEGRATED, LevelBasedPermissionSet.GAMEMASTER);
        // The first function builds generation settings with a random seed and the normal
        // dimensions. The second closes the loaded resources and wraps the settings, registries
        // and managers into the context used below.
        final CompletableFuture<WorldCreationContext> loadResult = WorldLoader.load(loadConfig,
                loadContext -> new WorldLoader.DataLoadOutput(new DataPackReloadCookie(new WorldGenSettings(WorldOptions.defaultWithRandomSeed(),
                        WorldPresets.createNormalWorldDimensions(loadContext.datapackWorldgen())), loadContext.dataConfiguration()), loadContext.datapackDimensions()),
                (resources, managers, registries, cookie) -> {
                    resources.close();
                    return new WorldCreationContext(cookie.worldGenSettings(), registries, managers, cookie.dataConfiguration());
                }, Util.backgroundExecutor(), client);
        // The final load step runs on the client itself as executor. managedBlock keeps running
        // queued client tasks until the future is done, whereas a plain join on this thread would
        // wait on itself.
        client.managedBlock(loadResult::isDone);

        // The future is already complete, so join returns at once, or throws if loading failed.
        final WorldCreationContext context = loadResult.join();

        final LevelStorageSource.LevelStorageAccess newWorldAccess;
        final String worldFolder;
        try {
            final Path baseDir = client.getLevelSource().getBaseDir();
            final Path dir = baseDir.resolve(SINGLEPLAYER_WORLD_NAME);
            // A directory is removed with its contents and a plain file of that name is deleted,
            // so createDirectory below doesn't fail on an existing entry. Any failure is rethrown
            // as IllegalStateException.
            if (Files.isDirectory(dir)) {
                FileUtils.deleteDirectory(dir.toFile());
            } else {
                Files.deleteIfExists(dir);
            }
            Files.createDirectory(dir);
            // The folder name relative to the saves directory, here just the world name, is what
            // createAccess takes.
            worldFolder = baseDir.relativize(dir).toString();
        } catch (final Exception e) {
            throw new IllegalStateException("Could not create save folder", e);
        }

        try {
            newWorldAccess = client.getLevelSource().createAccess(worldFolder);
        } catch (final UncheckedIOException | IOException e) {
            // On failure a toast is shown and the screen cleared, and the method returns without
            // opening a world.
            SystemToast.onPackCopyFailure(client, worldFolder);
            client.setScreen(null);
            return;
        }

        final WorldDimensions worldDimensions = context.selectedDimensions();
        // Baking combines the selected dimensions with those from data packs. The result replaces
        // the DIMENSIONS layer, so the registries handed over match the dimensions that will be
        // generated.
        final WorldDimensions.Complete finalDimensions = worldDimensions.bake(context.datapackDimensions());
        final LayeredRegistryAccess<RegistryLayer> finalLayers = context.worldgenRegistries()
                .replaceFrom(RegistryLayer.DIMENSIONS, finalDimensions.dimensionsRegistryAccess());

        // A survival world on hard difficulty, named like its folder.
        final LevelSettings levelSettings = new LevelSettings(
                SINGLEPLAYER_WORLD_NAME,
                GameType.SURVIVAL,
                new LevelSettings.DifficultySettings(Difficulty.HARD, false, true),
                false,
                context.dataConfiguration());

        // The level data's lifecycle is derived from all registries, so experimental registry
        // content is reflected in it.
        final LevelDataAndDimensions.WorldDataAndGenSettings worldDataAndGenSettings = new LevelDataAndDimensions.WorldDataAndGenSettings(
                new PrimaryLevelData(levelSettings, PrimaryLevelData.SpecialWorldProperty.NONE, finalLayers.compositeAccess().allRegistriesLifecycle().add(Lifecycle.stable())),
                new WorldGenSettings(context.options(), worldDimensions));

        client.createWorldOpenFlows()
                .createLevelFromExistingSettings(
                        newWorldAccess,
                        context.dataPackResources(),
                        finalLayers,
                        worldDataAndGenSettings,
                        Optional.of(new GameRules(context.dataConfiguration().enabledFeatures()))
                );

    }

}
