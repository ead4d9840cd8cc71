/*
 * Replaces the server's startup level creation with one lobby level that has a void generator, and
 * skips vanilla level preparation. Calls to overworld() and findRespawnDimension resolve to the
 * shared overworld instance when it is present and to the lobby otherwise. Arena levels are added
 * and removed at runtime through xrush$registerLevel and xrush$unregisterLevel, which act on the
 * same shadowed levels map that overworld() reads. Unregistering also removes the level's
 * LevelStem from the dimension registry and deletes its folder. Each registry edit clears the
 * frozen flag and restores it in a finally block.
 */
package eu.velmeza.mixin;

import eu.velmeza.MappedRegistryExtension;
import eu.velmeza.MinecraftServerExtension;
import eu.velmeza.world.ArenaManager;
import eu.velmeza.world.VoidChunkGenerator;
import eu.velmeza.world.XRushServerLevel;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.status.ServerStatus;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Stopwatches;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.CommandStorage;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.SavedDataStorage;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.scores.ScoreboardSaveData;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects XRush-specific bootstrapping logic into the vanilla {@link MinecraftServer}.
 * <p>
 * Responsible for creating the lobby level, tracking shared instances and cleaning up
 * temporary arena dimensions when they are unregistered.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin implements MinecraftServerExtension {

    @Shadow
    @Final
    private static Logger LOGGER;

    @Shadow
    @Final
    protected WorldData worldData;

    @Final
    @Shadow
    private SavedDataStorage savedDataStorage;

    @Final
    @Shadow
    private ServerScoreboard scoreboard;

    /**
     * Nullable, and assigned by createLevels before it cancels the vanilla body.
     */
    @Shadow
    private @Nullable Stopwatches stopwatches;

    @Shadow
    private @Nullable CommandStorage commandStorage;

    /**
     * The server's map from dimension key to level. Every level this mixin adds or removes goes
     * through it.
     */
    @Final
    @Shadow
    private Map<ResourceKey<Level>, ServerLevel> levels;

    @Inject(
            method = "overworld",
            at = @At("HEAD"),
            cancellable = true
    )
    public void xrush$overworld(CallbackInfoReturnable<ServerLevel> cir) {
        ServerLevel level = levels.get(ArenaManager.OVERWORLD);
        // Falls back to the lobby when no shared overworld is registered, and returns null only if
        // neither level is in the map.
        cir.setReturnValue(level == null ? levels.get(ArenaManager.LOBBY) : level);
    }

    /**
     * Prevents vanilla level creation sequence and instead creates the lobby dimension.
     *
     * @param ci injection info
     */
    @Inject(
            method = "createLevels",
            at = @At("HEAD"),
            cancellable = true
    )
    protected void createLevels(CallbackInfo ci) {
        // The scoreboard, command storage and stopwatches are loaded from saved data here, because
        // the ci.cancel() at the end skips the rest of createLevels.
        this.scoreboard.load(this.savedDataStorage.computeIfAbsent(ScoreboardSaveData.TYPE).getData());
        this.commandStorage = new CommandStorage(this.savedDataStorage);
        this.stopwatches = this.savedDataStorage.computeIfAbsent(Stopwatches.TYPE);
        {
            MinecraftServer self = (MinecraftServer) (Object) this;
            // The lobby reuses the built-in overworld dimension type. If that type is missing,
            // orElseThrow makes startup fail.
            Holder.Reference<DimensionType> reference = self.registryAccess()
                    .lookupOrThrow(Registries.DIMENSION_TYPE)
                    .get(BuiltinDimensionTypes.OVERWORLD)
                    .orElseThrow();
            // A void generator with a fixed plains biome, so every lobby chunk gets the same
            // biome.
            LevelStem levelStem = new LevelStem(
                    reference,
                    new VoidChunkGenerator(new FixedBiomeSource(self.registryAccess().get(Biomes.PLAINS).orElseThrow()))
            );

            // Cast to MappedRegistry so that its frozen flag can be toggled.
            @SuppressWarnings("unchecked")
            var dimensionsRegistry = (MappedRegistry<LevelStem>) self.registries().compositeAccess().lookupOrThrow(Registries.LEVEL_STEM);

            try {
                // Unfreezing allows register to run. The finally block refreezes the registry even
                // if registration throws.
                dimensionsRegistry.frozen = false;

                ResourceKey<LevelStem> key = ResourceKey.create(Registries.LEVEL_STEM, ArenaManager.LOBBY.identifier());
                // Skips registration when a stem with the lobby id already exists, which avoids a
                // duplicate key. The newly built levelStem is still used to create the level
                // below.
                if (!dimensionsRegistry.containsKey(key))
                    dimensionsRegistry.register(key, levelStem, RegistrationInfo.BUILT_IN);
            } finally {
                dimensionsRegistry.frozen = true;
            }

            // The lobby shares the overworld's level data from worldData.
            XRushServerLevel lobbyLevel = new XRushServerLevel(self, worldData.overworldData(), ArenaManager.LOBBY, levelStem);

            // The level is put in the map before its game rules are set and before the LOAD event
            // fires.
            levels.put(lobbyLevel.dimension(), lobbyLevel);

            lobbyLevel.getGameRules().set(GameRules.SPAWN_MOBS, false, self);
            // A random tick speed of 0 turns off random block ticks, and together with SPAWN_MOBS
            // false this keeps the lobby static.
            lobbyLevel.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 0, self);

            ServerLevelEvents.LOAD.invoker().onLevelLoad(self, lobbyLevel);

            // Runs one tick before the block edits below. The supplier always returns true.
            lobbyLevel.tick(() -> true);
            // Clears two blocks at y=12, eight blocks on either side of the origin along z. Flag 3
            // combines a neighbor update with a client notification.
            lobbyLevel.setBlock(new BlockPos(0, 12, 8), Blocks.AIR.defaultBlockState(), 3);
            lobbyLevel.setBlock(new BlockPos(0, 12, -8), Blocks.AIR.defaultBlockState(), 3);

            // Force-loads chunks -2..2 on both axes, a 5x5 area of 25 chunks that covers blocks
            // -32 to 47.
            for (int x = -2; x < 3; ++x) {
                for (int z = -2; z < 3; ++z) {
                    lobbyLevel.getChunkSource().updateChunkForced(new ChunkPos(x, z), true);
                }
            }
        }

        // Cancelling the vanilla body means only the lobby exists when startup ends.
        ci.cancel();
    }

    /**
     * Prevents vanilla level preparation from running in the modified bootstrap.
     *
     * @param ci injection info
     */
    @Inject(
            method = "prepareLevels",
            at = @At("HEAD"),
            cancellable = true
    )
    protected void prepareLevels(CallbackInfo ci) {
        ci.cancel();
    }

    @Shadow
    public abstract ServerLevel getLevel(ResourceKey<Level> key);

    /**
     * Makes respawns use the shared overworld instance, falling back to the lobby.
     *
     * @param cir injection info
     */
    @Inject(
            method = "findRespawnDimension",
            at = @At("HEAD"),
            cancellable = true
    )
    public void findRespawnDimension(CallbackInfoReturnable<ServerLevel> cir) {
        // Returns the shared overworld if it is not null, and the lobby otherwise. If both are
        // missing, requireNonNull throws a NullPointerException.
        cir.setReturnValue(Objects.requireNonNullElseGet(this.getLevel(ArenaManager.OVERWORLD), () ->
                Objects.requireNonNull(this.getLevel(ArenaManager.LOBBY))
        ));
    }

    @Override
    public void xrush$registerLevel(@NotNull XRushServerLevel level) {
        // put replaces any level already mapped to the same dimension key.
        levels.put(level.dimension(), level);
    }

    @Override
    public void xrush$unregisterLevel(@NotNull XRushServerLevel level) {
        // The two-argument remove succeeds only if this exact instance is the one mapped. If
        // another instance holds the key, no event fires, the registry is left alone and no files
        // are deleted.
        if (levels.remove(level.dimension(), level)) {
            MinecraftServer self = (MinecraftServer) (Object) this;
            // UNLOAD fires after the level has left the map.
            ServerLevelEvents.UNLOAD.invoker().onLevelUnload(self, level);

            @SuppressWarnings("unchecked")
            var dimensionsRegistry = (MappedRegistry<LevelStem>) self.registries().compositeAccess().lookupOrThrow(Registries.LEVEL_STEM);
            try {
                dimensionsRegistry.frozen = false;

                ResourceKey<LevelStem> levelKey = ResourceKey.create(Registries.LEVEL_STEM, level.dimension().identifier());
                // A failed xrush$unregister is only logged, and the cleanup goes on to delete the
                // folder.
                if (dimensionsRegistry.containsKey(levelKey) &&
                        !((MappedRegistryExtension) dimensionsRegistry).xrush$unregister(levelKey)) {
                    LOGGER.warn("Failed to unregister dimension {} from registry, it may cause issues if a new dimension with the same identifier is registered", level.dimension());
                }
            } finally {
                dimensionsRegistry.frozen = true;
            }

            // Gets the dimension's folder through the MinecraftServerAccess accessor to the
            // storage source.
            File directory = ((MinecraftServerAccess) this).getStorageSource().getDimensionPath(level.dimension()).toFile();
            try {
                // If deletion throws an IOException, the folder is scheduled for deletion on JVM
                // exit. If that also fails, the code only logs a warning.
                FileUtils.deleteDirectory(directory);
            } catch (IOException e) {
                try {
                    FileUtils.forceDeleteOnExit(directory);
                    LOGGER.warn("Failed to delete world directory for dimension {}, it will be deleted on JVM exit", level.dimension());
                } catch (IOException e1) {
                    LOGGER.warn("Failed to delete world directory for dimension {}", level.dimension());
                }
            }
        }
    }

    /**
     * Runs when buildServerStatus returns and leaves the returned status as it is.
     */
    @Inject(method = "buildServerStatus", at = @At("RETURN"))
    public void xrush$buildServerStatus(CallbackInfoReturnable<ServerStatus> cir) {

    }
}
