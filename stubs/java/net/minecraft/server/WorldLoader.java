// Stand-in for the game's WorldLoader: loads the registries and data packs for a world off the main thread, then builds the result on it.
package net.minecraft.server;

import net.minecraft.client.gui.screens.worldselection.DataPackReloadCookie;
import net.minecraft.commands.Commands;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.CloseableResourceManager;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.level.WorldDataConfiguration;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class WorldLoader {
    private WorldLoader() {
    }

    /**
     * The mod builds its load output raw, so the cookie type comes from its bound.
     */
    public static <D extends DataPackReloadCookie, R> CompletableFuture<R> load(InitConfig config, WorldDataSupplier<D> worldDataSupplier, ResultFactory<D, R> resultFactory,
                                                   Executor backgroundExecutor, Executor mainThreadExecutor) {
        // The pack repository, safe mode and function permissions go unused. The context gets
        // these vanilla layers, and the resource manager passed on closes nothing. The game, by
        // contrast, loads the selected data packs.
        LayeredRegistryAccess<RegistryLayer> vanilla = RegistryLayer.createRegistryAccess();
        return CompletableFuture.supplyAsync(() -> worldDataSupplier.get(new DataLoadContext(config.packConfig().initialDataConfig(),
                        vanilla.values().get(RegistryLayer.WORLDGEN.ordinal()), vanilla.values().get(RegistryLayer.DIMENSIONS.ordinal()))), backgroundExecutor)
                .thenApplyAsync(output -> resultFactory.create(() -> {
                }, new ReloadableServerResources(config.commandSelection()), vanilla.replaceFrom(RegistryLayer.DIMENSIONS, output.finalDimensions()), output.cookie()), mainThreadExecutor);
    }

    public record PackConfig(PackRepository packRepository, WorldDataConfiguration initialDataConfig, boolean safeMode, boolean initMode) {
    }

    public record InitConfig(PackConfig packConfig, Commands.CommandSelection commandSelection, LevelBasedPermissionSet functionCompilationPermissions) {
    }

    public record DataLoadContext(WorldDataConfiguration dataConfiguration, RegistryAccess.Frozen datapackWorldgen, RegistryAccess.Frozen datapackDimensions) {
    }

    public record DataLoadOutput<D>(D cookie, RegistryAccess.Frozen finalDimensions) {
    }

    @FunctionalInterface
    public interface WorldDataSupplier<D> {
        DataLoadOutput<D> get(DataLoadContext context);
    }

    @FunctionalInterface
    public interface ResultFactory<D, R> {
        R create(CloseableResourceManager resources, ReloadableServerResources managers, LayeredRegistryAccess<RegistryLayer> registries, D cookie);
    }
}
