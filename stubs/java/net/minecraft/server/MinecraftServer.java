// Stand-in for the game's MinecraftServer: levels, registries, scoreboard, players, a task queue and the start, tick and stop
// that fire Fabric's lifecycle events as Fabric's hooks would.
package net.minecraft.server;

import com.mojang.serialization.Lifecycle;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.status.ServerStatus;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.Util;
import net.minecraft.world.Difficulty;
import net.minecraft.world.Stopwatches;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.CommandStorage;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.SavedDataStorage;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.scores.ScoreboardSaveData;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");

    protected final WorldData worldData;
    private final SavedDataStorage savedDataStorage = new SavedDataStorage();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private @Nullable Stopwatches stopwatches;
    private @Nullable CommandStorage commandStorage;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    protected final LevelStorageSource.LevelStorageAccess storageSource;
    private final LayeredRegistryAccess<RegistryLayer> registries;
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final boolean dedicated;

    public MinecraftServer(LevelStorageSource.LevelStorageAccess storageSource, boolean dedicated) {
        this.storageSource = storageSource;
        this.dedicated = dedicated;
        // The world data is built here with fixed settings, unlike the game, which reads it from
        // the save.
        this.worldData = new PrimaryLevelData(new LevelSettings("world", GameType.SURVIVAL,
                new LevelSettings.DifficultySettings(Difficulty.NORMAL, false, false), false, WorldDataConfiguration.DEFAULT),
                PrimaryLevelData.SpecialWorldProperty.NONE, Lifecycle.stable());

        this.registries = RegistryLayer.createRegistryAccess();
    }

    /**
     * SERVER_STARTING, the levels, then SERVER_STARTED.
     */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        createLevels();
        prepareLevels();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /**
     * Loads the scoreboard and command data, then one level per stem of the LEVEL_STEM registry.
     */
    protected void createLevels() {
        scoreboard.load(savedDataStorage.computeIfAbsent(ScoreboardSaveData.TYPE).getData());
        commandStorage = new CommandStorage(savedDataStorage);
        stopwatches = savedDataStorage.computeIfAbsent(Stopwatches.TYPE);
        Registry<LevelStem> stems = registries.compositeAccess().lookupOrThrow(Registries.LEVEL_STEM);
        // Only these three stems become levels, unlike the game, which makes a level for every
        // stem in the registry.
        for (ResourceKey<LevelStem> key : List.of(LevelStem.OVERWORLD, LevelStem.NETHER, LevelStem.END)) {
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, key.identifier());
            ServerLevel level = new ServerLevel(this, Util.backgroundExecutor(), storageSource,
                    dimension == Level.OVERWORLD ? worldData.overworldData() : new DerivedLevelData(worldData, worldData.overworldData()),
                    dimension, stems.getValue(key), false, 0, List.of(), dimension == Level.OVERWORLD);
            levels.put(dimension, level);
            ServerLevelEvents.LOAD.invoker().onLevelLoad(this, level);
        }
    }

    /**
     * Keeps the chunk at the overworld's spawn loaded.
     */
    protected void prepareLevels() {
        // Chunk (0, 0) is forced whatever the spawn point is, and nothing is generated, unlike the
        // game, which loads the area around the spawn.
        overworld().getChunkSource().updateChunkForced(new ChunkPos(0, 0), true);
        LOGGER.info("Preparing spawn area");
    }

    /**
     * Runs the queued tasks, ticks the players and levels, then END_SERVER_TICK.
     */
    public void tickServer() {
        // START_SERVER_TICK never fires, unlike Fabric's hook. Tasks queued by a running task also
        // run in this same loop.
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        List.copyOf(playerList.getPlayers()).forEach(player -> player.tick());
        List.copyOf(levels.values()).forEach(level -> level.tick(() -> true));
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /**
     * SERVER_STOPPING, then every player leaves.
     */
    public void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        // Nothing is saved, and neither SERVER_STOPPED nor the level UNLOAD events fire, unlike
        // the game with Fabric.
        List.copyOf(playerList.getPlayers()).forEach(playerList::remove);
        LOGGER.info("Stopped the server");
    }

    @Override
    public void execute(Runnable task) {
        // Tasks are always queued until the next tickServer, unlike the game, which runs a task at
        // once when called on the server thread.
        tasks.add(task);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel findRespawnDimension() {
        return overworld();
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerStatus buildServerStatus() {
        // The description is fixed text, unlike the game, which uses the server's MOTD.
        return new ServerStatus(Component.literal("A server"), playerList.getPlayers().size());
    }

    public LayeredRegistryAccess<RegistryLayer> registries() {
        return registries;
    }

    public RegistryAccess registryAccess() {
        return registries.compositeAccess();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerScoreboard getScoreboard() {
        return scoreboard;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }
}
