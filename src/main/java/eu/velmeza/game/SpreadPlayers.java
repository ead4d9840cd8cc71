package eu.velmeza.game;

import eu.velmeza.game.team.Team;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.DoubleConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds a surface spawn point for each team in one level, the teams spread on a circle around the
 * level's centre so that neighbours stand the spread distance apart.
 */
public class SpreadPlayers {
    /**
     * How far from its place on the circle a team's spot may move to find dry ground.
     */
    private static final int SEARCH_RADIUS = 32;

    private final @NotNull ServerLevel level;

    public SpreadPlayers(@NotNull ServerLevel level) {
        this.level = level;
    }

    /**
     * One team is placed per server task, so the level is only read on the server thread, where the
     * future also completes. It completes exceptionally when a team finds no dry ground.
     */
    public @NotNull CompletableFuture<Void> spreadAsync(@NotNull List<Team> teams, int spreadDistance, @NotNull DoubleConsumer progress) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        // Neighbours on a circle of this radius are one chord apart; a distance of 0 still keeps
        // them one block apart, next to each other.
        double radius = teams.size() < 2 ? 0 : Math.max(spreadDistance, 1) / (2 * Math.sin(Math.PI / teams.size()));
        placeNext(teams, 0, radius, progress, future);
        return future;
    }

    private void placeNext(@NotNull List<Team> teams, int index, double radius, @NotNull DoubleConsumer progress, @NotNull CompletableFuture<Void> future) {
        level.getServer().execute(() -> {
            if (index == teams.size()) {
                future.complete(null);
                return;
            }

            double angle = 2 * Math.PI * index / teams.size();
            BlockPos spot = findSurface((int) Math.round(radius * Math.cos(angle)), (int) Math.round(radius * Math.sin(angle)));
            if (spot == null) {
                future.completeExceptionally(new IllegalStateException("No dry ground for team " + teams.get(index).getColor()));
                return;
            }

            teams.get(index).setDefaultSpawnPoint(new GlobalPos(level.dimension(), spot));
            progress.accept((index + 1) / (double) teams.size());
            placeNext(teams, index + 1, radius, progress, future);
        });
    }

    /**
     * The nearest column, in growing squares around x and z, whose top block is solid ground rather
     * than a liquid; the spot is the block above it.
     */
    private @Nullable BlockPos findSurface(int x, int z) {
        for (int r = 0; r <= SEARCH_RADIUS; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) {
                        continue;
                    }
                    // The height of a column whose chunk is not loaded is the bottom of the level.
                    level.getChunk((x + dx) >> 4, (z + dz) >> 4);
                    int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x + dx, z + dz);
                    if (y > level.getMinY() && !level.getBlockState(new BlockPos(x + dx, y - 1, z + dz)).liquid()) {
                        return new BlockPos(x + dx, y, z + dz);
                    }
                }
            }
        }
        return null;
    }
}
