/*
 * Plays Death Rush rounds from START through loading, starting, running and ending back to the
 * lobby. Along the way it checks the game rules, the spawn spread, the countdown and freeze, the
 * timer, the end screen, and the removal of arena levels, saved files and registry entries.
 * Further rounds show that fresh arenas are registered each time. The last test calls
 * SpreadPlayers directly and relies on the arena overworld and teams left by the round the first
 * test starts at its end, so the order matters.
 */
package eu.velmeza;

import static eu.velmeza.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.velmeza.game.SpreadPlayers;
import eu.velmeza.game.settings.XRushModeSettings;
import eu.velmeza.game.states.EndingState;
import eu.velmeza.game.states.LoadingState;
import eu.velmeza.game.states.LobbyState;
import eu.velmeza.game.states.RunningState;
import eu.velmeza.game.states.StartingState;
import eu.velmeza.game.team.Team;
import eu.velmeza.game.team.TeamColor;
import eu.velmeza.network.end.ContinuePayload;
import eu.velmeza.network.end.ContinueUpdatePayload;
import eu.velmeza.network.end.EndPayload;
import eu.velmeza.network.end.GameResetPayload;
import eu.velmeza.world.ArenaManager;

import it.unimi.dsi.fastutil.objects.Reference2IntMap;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The registry lookup and the reflected registry fields are cast to generic types.
 */
@SuppressWarnings("unchecked")
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RoundTest {
    @BeforeAll
    static void startServer() throws Exception {
        start(false);
    }

    static List<String> titles(ServerPlayer player) {
        return received(player, ClientboundSetTitleTextPacket.class).stream().map(p -> p.text().getString()).toList();
    }

    /**
     * Null after a reset, so use it only while a round has placed the teams.
     */
    static BlockPos spawn(TeamColor color) {
        return game().getTeams().getTeam(color).getDefaultSpawnPoint().pos();
    }

    static MappedRegistry<LevelStem> stems() {
        return (MappedRegistry<LevelStem>) server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM);
    }

    /**
     * Looked up by the same identifiers as the arena level keys; callers capture these before the
     * reset, since afterwards the stems are gone.
     */
    static List<LevelStem> arenaStems() {
        return Stream.of(ArenaManager.OVERWORLD, ArenaManager.NETHER, ArenaManager.END)
                .map(level -> stems().getValue(ResourceKey.create(Registries.LEVEL_STEM, level.identifier()))).toList();
    }

    /**
     * None of the registry's six tables holds these stems or an arena key, ids are still indexes, and the lobby stays.
     */
    static void assertRegistryHoldsNo(List<LevelStem> arena) throws ReflectiveOperationException {
        // Each private table is read by reflection: keys for the maps (toId included) and elements
        // for the byId list. No entry may mention "arena_" or be one of the captured stem objects.
        Map<String, Object> tables = new HashMap<>();
        for (String name : List.of("byId", "toId", "byLocation", "byKey", "byValue", "registrationInfos")) {
            Field field = MappedRegistry.class.getDeclaredField(name);
            field.setAccessible(true);
            tables.put(name, field.get(stems()));
            Collection<?> entries = tables.get(name) instanceof Map<?, ?> map ? map.keySet() : (Collection<?>) tables.get(name);
            assertTrue(entries.stream().noneMatch(e -> e.toString().contains("arena_") || arena.stream().anyMatch(stem -> stem == e)), name + ": " + entries);
        }
        List<Holder.Reference<LevelStem>> byId = (List<Holder.Reference<LevelStem>>) tables.get("byId");
        // After an unregister the later ids move down; removing id 3 of 6 turns ids 4 and 5 into 3
        // and 4, and toId must match each new index.
        for (int id = 0; id < byId.size(); id++) {
            assertEquals(id, ((Reference2IntMap<LevelStem>) tables.get("toId")).getInt(byId.get(id).value()));
        }
        assertTrue(stems().containsKey(ResourceKey.create(Registries.LEVEL_STEM, ArenaManager.LOBBY.identifier())));
    }

    @Test
    @Order(1)
    void job07_aRoundGoesFromStartThroughTheCountdownToTheEndAndBackToTheLobby() throws Exception {
        ServerPlayer alice = join("Alice");
        ServerPlayer bob = join("Bob");
        ((XRushModeSettings) game().getGameMode().getSettings()).setRoundDurationSeconds(60);
        click(alice, "START");
        assertInstanceOf(LoadingState.class, game().getGameState());
        assertEquals("Death Rush", titles(alice).getLast());
        assertEquals("Game is starting!", last(alice, ClientboundSetSubtitleTextPacket.class).text().getString());
        assertTrue(chat(bob).containsAll(List.of("  Mode: Death Rush", "  PvP: Enabled")));

        // One tick creates the arena levels with PvP on, following the setting, and vanilla death
        // messages off.
        tick(1);
        ServerLevel overworld = server.getLevel(ArenaManager.OVERWORLD);
        for (ServerLevel level : List.of(overworld, server.getLevel(ArenaManager.NETHER), server.getLevel(ArenaManager.END))) {
            assertTrue(level.getGameRules().get(GameRules.PVP));
            assertFalse(level.getGameRules().get(GameRules.SHOW_DEATH_MESSAGES));
        }
        tickUntil(StartingState.class, 2);
        BlockPos red = spawn(TeamColor.RED);
        // On the flat arena, spawns stand one block above the ground top. The height at 5000, 5000
        // is the level minimum because that chunk is not loaded, which is why findSurface loads
        // the chunk first.
        assertEquals(List.of(FlatLevelSource.GROUND + 1, FlatLevelSource.GROUND + 1), List.of(red.getY(), spawn(TeamColor.BLUE).getY()), "on the ground of loaded chunks");
        assertEquals(overworld.getMinY(), overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 5000, 5000), "a chunk nothing loaded");
        // Two teams 128 apart give a radius of 128 / (2 sin(π/2)) = 64, so the teams sit at x 64
        // and x -64; on flat ground neither spot moves.
        assertTrue(Math.hypot(red.getX() - spawn(TeamColor.BLUE).getX(), red.getZ() - spawn(TeamColor.BLUE).getZ()) >= 128);
        assertSame(overworld, alice.level());
        assertEquals(red.getX() + 0.5, alice.getX());
        // A base speed of 0 keeps players in place until the countdown ends.
        assertEquals(0, alice.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        assertSame(overworld, server.overworld());
        // During a round the server's overworld and its respawn dimension are both the arena
        // overworld.
        assertSame(overworld, server.findRespawnDimension());

        tickUntil(RunningState.class, 250);
        assertEquals(List.of("5", "4", "3", "2", "1"), titles(bob).subList(titles(bob).size() - 5, titles(bob).size()));
        // When running begins, the vanilla base speed of 0.1 is restored.
        assertEquals(0.1, alice.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-6);
        assertEquals(1200, game().getGameState().getRemainingTicks());
        // A fake region file in the arena's save folder lets the test check that the reset deletes
        // it.
        Path saved = dir.resolve("world/dimensions/xrush/arena_overworld");
        Files.createDirectories(saved);
        Files.writeString(saved.resolve("r.0.0.mca"), "chunks");

        tickUntil(EndingState.class, 1200);
        // At the end players become spectators with empty inventories, and each gets one
        // EndPayload.
        assertEquals(GameType.SPECTATOR, alice.gameMode());
        assertTrue(alice.getInventory().getItem(0).isEmpty());
        assertEquals(1, received(alice, EndPayload.class).size());
        assertTrue(chat(bob).getLast().endsWith("No one scored a unique collect this round."));
        assertEquals(new ContinueUpdatePayload(0, 2), last(bob, ContinueUpdatePayload.class));

        // The stems are captured before the votes, because the reset that follows removes them.
        List<LevelStem> arena = arenaStems();
        fromClient(alice, ContinuePayload.INSTANCE);
        fromClient(bob, ContinuePayload.INSTANCE);
        tickUntil(LobbyState.class, 200);
        assertRegistryHoldsNo(arena);
        assertNull(server.getLevel(ArenaManager.OVERWORLD));
        assertFalse(Files.exists(saved));
        assertTrue(server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM).registryKeySet().stream()
                .noneMatch(key -> key.identifier().path().startsWith("arena_")));
        assertNull(game().getTeams().getTeam(TeamColor.RED).getDefaultSpawnPoint());
        assertEquals(1, received(alice, GameResetPayload.class).size());
        assertSame(lobby(), alice.level());
        // The reset also removes the level, the saved folder, every arena stem key and the spawn
        // points, sends one reset payload, brings players to the lobby and restores the START
        // button.
        assertFalse(button("START").getHitboxInteraction().isRemoved());

        for (int round = 2; round <= 3; round++) {
            click(bob, "START");
            tickUntil(RunningState.class, 300);
            // Each round needs a new arena overworld, so its stem has to be registered afresh.
            assertNotSame(overworld, server.getLevel(ArenaManager.OVERWORLD), "round " + round + " registers fresh arenas");
            tickUntil(EndingState.class, 1200);
            arena = arenaStems();
            fromClient(alice, ContinuePayload.INSTANCE);
            fromClient(bob, ContinuePayload.INSTANCE);
            tickUntil(LobbyState.class, 200);
            assertRegistryHoldsNo(arena);
        }
        // A round is left in the starting state so the next test finds the arena overworld loaded
        // and the teams in it.
        click(bob, "START");
        tickUntil(StartingState.class, 3);
    }

    @Test
    @Order(2)
    void spreadAvoidsLiquidsPutsDistanceZeroSideBySideAndFailsWithoutGround() {
        ServerLevel overworld = server.getLevel(ArenaManager.OVERWORLD);
        List<Team> teams = List.of(game().getTeams().getTeam(TeamColor.RED), game().getTeams().getTeam(TeamColor.BLUE));
        // With distance 0 the radius is max(0, 1) / (2 sin(π/2)) = 0.5. Red lands at round(0.5) =
        // 1, above this water, and Blue at round(-0.5) = 0, so Red has to move to the ring of
        // distance 1.
        overworld.setBlock(new BlockPos(1, FlatLevelSource.GROUND, 0), Blocks.WATER.defaultBlockState(), 3);
        List<Double> progress = new ArrayList<>();
        new SpreadPlayers(overworld).spreadAsync(teams, 0, progress::add);
        tick(1);
        // Both placements run within the tick and report 1/2 and then 2/2.
        assertEquals(List.of(0.5, 1.0), progress);
        BlockPos red = spawn(TeamColor.RED);
        BlockPos blue = spawn(TeamColor.BLUE);
        assertNotEquals(new BlockPos(1, FlatLevelSource.GROUND + 1, 0), red, "not over water");
        // Blue is at (0, 0) and Red is at most one step from (1, 0), so they are at most 2 apart.
        assertTrue(Math.abs(red.getX() - blue.getX()) + Math.abs(red.getZ() - blue.getZ()) <= 2, red + " " + blue);

        // A spread of 64 puts the spots 32 blocks either side of the lobby centre; the future
        // fails because a team finds no dry ground within the search radius.
        CompletableFuture<Void> inVoid = new SpreadPlayers(lobby()).spreadAsync(teams, 64, p -> { });
        tick(1);
        assertTrue(inVoid.isCompletedExceptionally());
    }
}
