// Stand-in for the game's ServerLevel: a loaded dimension on the server, with its blocks, entities, game rules, forced
// chunks and the chunks asked for.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerLevelData levelData;
    private final LevelStem stem;
    private final boolean tickTime;
    private final GameRules gameRules = new GameRules(FeatureFlags.VANILLA_SET);
    private final PersistentEntitySectionManager<Entity> entityManager = new PersistentEntitySectionManager<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    public boolean noSave;

    public ServerLevel(MinecraftServer server, Executor executor, LevelStorageSource.LevelStorageAccess storage,
                       ServerLevelData levelData, ResourceKey<Level> dimension, LevelStem stem, boolean debug,
                       long biomeZoomSeed, List<CustomSpawner> customSpawners, boolean tickTime) {
        // The executor, storage, debug flag, seed and spawners are ignored here, unlike the game.
        super(dimension, false);
        this.server = server;
        this.levelData = levelData;
        this.stem = stem;
        this.tickTime = tickTime;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        // Only the game time moves; nothing else ticks and no world tick events fire, unlike the
        // game with Fabric.
        if (tickTime) {
            levelData.setGameTime(levelData.getGameTime() + 1);
        }
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, and no neighbour updates or packets follow. It always returns true,
        // unlike the game, which returns false when nothing changes.
        blocks.put(pos, state);
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : stem.generator().getBaseBlock(pos.getX(), pos.getY(), pos.getZ());
    }

    public int getMinY() {
        return stem.type().value().minY();
    }

    /**
     * Loads (generates) the chunk if it is not loaded yet; the game's Level.getChunk.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(new ChunkPos(chunkX, chunkZ), pos -> new LevelChunk());
    }

    /**
     * The height just above the top non-air block of the column, or the bottom of the level if there is none or the
     * column's chunk is not loaded (neither asked for nor forced); this does not load it.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        DimensionType dimensionType = stem.type().value();
        // The heightmap type is ignored, and any non-air block counts, unlike the game, where
        // types such as OCEAN_FLOOR skip some blocks.
        ChunkPos pos = new ChunkPos(x >> 4, z >> 4);
        if (!chunks.containsKey(pos) && !chunkSource.getForcedChunks().contains(pos)) {
            return dimensionType.minY();
        }
        for (int y = dimensionType.minY() + dimensionType.height() - 1; y >= dimensionType.minY(); y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
                return y + 1;
            }
        }
        return dimensionType.minY();
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return entityManager.addNewEntity(entity);
    }

    public void removeEntity(Entity entity) {
        entityManager.remove(entity);
    }
}
