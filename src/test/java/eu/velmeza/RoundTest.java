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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RoundTest {
    @BeforeAll
    static void startServer() throws Exception {
        start(false);
    }

    static List<String> titles(ServerPlayer player) {
        return received(player, ClientboundSetTitleTextPacket.class).stream().map(p -> p.text().getString()).toList();
    }

    static BlockPos spawn(TeamColor color) {
        return game().getTeams().getTeam(color).getDefaultSpawnPoint().pos();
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

        tick(1);
        ServerLevel overworld = server.getLevel(ArenaManager.OVERWORLD);
        for (ServerLevel level : List.of(overworld, server.getLevel(ArenaManager.NETHER), server.getLevel(ArenaManager.END))) {
            assertTrue(level.getGameRules().get(GameRules.PVP));
            assertFalse(level.getGameRules().get(GameRules.SHOW_DEATH_MESSAGES));
        }
        assertEquals(FlatLevelSource.GROUND + 1, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), "arena ground, unlike the void lobby");
        tickUntil(StartingState.class, 2);
        BlockPos red = spawn(TeamColor.RED);
        assertTrue(Math.hypot(red.getX() - spawn(TeamColor.BLUE).getX(), red.getZ() - spawn(TeamColor.BLUE).getZ()) >= 128);
        assertSame(overworld, alice.level());
        assertEquals(red.getX() + 0.5, alice.getX());
        assertEquals(0, alice.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        assertSame(overworld, server.overworld());
        assertSame(overworld, server.findRespawnDimension());

        tickUntil(RunningState.class, 250);
        assertEquals(List.of("5", "4", "3", "2", "1"), titles(bob).subList(titles(bob).size() - 5, titles(bob).size()));
        assertEquals(0.1, alice.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-6);
        assertEquals(1200, game().getGameState().getRemainingTicks());
        Path saved = dir.resolve("world/dimensions/xrush/arena_overworld");
        Files.createDirectories(saved);
        Files.writeString(saved.resolve("r.0.0.mca"), "chunks");

        tickUntil(EndingState.class, 1200);
        assertEquals(GameType.SPECTATOR, alice.gameMode());
        assertTrue(alice.getInventory().getItem(0).isEmpty());
        assertEquals(1, received(alice, EndPayload.class).size());
        assertTrue(chat(bob).getLast().endsWith("No one scored a unique collect this round."));
        assertEquals(new ContinueUpdatePayload(0, 2), last(bob, ContinueUpdatePayload.class));

        fromClient(alice, ContinuePayload.INSTANCE);
        fromClient(bob, ContinuePayload.INSTANCE);
        tickUntil(LobbyState.class, 200);
        assertNull(server.getLevel(ArenaManager.OVERWORLD));
        assertFalse(Files.exists(saved));
        assertTrue(server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM).registryKeySet().stream()
                .noneMatch(key -> key.identifier().path().startsWith("arena_")));
        assertNull(game().getTeams().getTeam(TeamColor.RED).getDefaultSpawnPoint());
        assertEquals(1, received(alice, GameResetPayload.class).size());
        assertSame(lobby(), alice.level());
        assertFalse(button("START").getHitboxInteraction().isRemoved());

        click(bob, "START");
        tickUntil(StartingState.class, 3);
        assertNotSame(overworld, server.getLevel(ArenaManager.OVERWORLD), "a second round registers fresh arenas");
    }

    @Test
    @Order(2)
    void spreadAvoidsLiquidsPutsDistanceZeroSideBySideAndFailsWithoutGround() {
        ServerLevel overworld = server.getLevel(ArenaManager.OVERWORLD);
        List<Team> teams = List.of(game().getTeams().getTeam(TeamColor.RED), game().getTeams().getTeam(TeamColor.BLUE));
        overworld.setBlock(new BlockPos(1, FlatLevelSource.GROUND, 0), Blocks.WATER.defaultBlockState(), 3);
        List<Double> progress = new ArrayList<>();
        new SpreadPlayers(overworld).spreadAsync(teams, 0, progress::add);
        tick(1);
        assertEquals(List.of(0.5, 1.0), progress);
        BlockPos red = spawn(TeamColor.RED);
        BlockPos blue = spawn(TeamColor.BLUE);
        assertNotEquals(new BlockPos(1, FlatLevelSource.GROUND + 1, 0), red, "not over water");
        assertTrue(Math.abs(red.getX() - blue.getX()) + Math.abs(red.getZ() - blue.getZ()) <= 2, red + " " + blue);

        CompletableFuture<Void> inVoid = new SpreadPlayers(lobby()).spreadAsync(teams, 64, p -> { });
        tick(1);
        assertTrue(inVoid.isCompletedExceptionally());
    }
}
