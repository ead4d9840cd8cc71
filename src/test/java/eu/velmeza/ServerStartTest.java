/*
 * Starts one server for the whole class through TestHost and checks, in a fixed order, what mod
 * start-up sets up, what stopping the server tears down, and how a second start in the same JVM
 * behaves. All tests share TestHost's static server, dir and the server's player list, so each
 * test relies on what the ones before it left behind. Each test joins a differently named player
 * because joined players stay on the server. The last test swaps TestHost.server for a new one, so
 * it has to run after the stop test.
 */
package eu.velmeza;

import static eu.velmeza.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.velmeza.network.end.ContinuePayload;
import eu.velmeza.network.end.EndPayload;
import eu.velmeza.world.ArenaManager;
import eu.velmeza.world.VoidChunkGenerator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The order annotations matter because the tests share one server: job15 stops the server that the
 * first two inspect, and the fourth starts a replacement.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerStartTest {
    @BeforeAll
    static void startServer() throws Exception {
        // A non-dedicated start; start also plants stale.txt in the lobby folder, which the first
        // test expects start-up to have removed.
        start(false);
    }

    @Test
    @Order(1)
    void job01_startUpRegistersPayloadsAndListenersAndLaysTheLobbyFolder() {
        // Encoding through a direction's registry only succeeds if the payload type was registered
        // for that direction, so both calls check registration as well as the codec.
        assertDoesNotThrow(() -> PayloadTypeRegistry.clientboundPlay().encode(EndPayload.INSTANCE));
        assertDoesNotThrow(() -> PayloadTypeRegistry.serverboundPlay().encode(ContinuePayload.INSTANCE));
        Path lobbyFolder = dir.resolve("world/dimensions/xrush/lobby");
        assertFalse(Files.exists(lobbyFolder.resolve("stale.txt")));
        assertTrue(Files.exists(lobbyFolder.resolve("placeholder")));
        assertNotNull(game());
        // join goes through placeNewPlayer, so a team can only exist here if the mod's join
        // listener ran during that call.
        assertNotNull(game().getTeams().getTeam(join("Ann")), "the join listener put the player on a team");
    }

    @Test
    @Order(2)
    void job02_onlyTheVoidLobbyLevelIsCreatedAndServesAsOverworldAndRespawn() {
        ServerLevel lobby = lobby();
        // The lobby is the only level, so no vanilla dimension was created next to it.
        assertEquals(List.of(lobby), List.copyOf(server.getAllLevels()));
        LevelStem stem = server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM)
                .getValue(ResourceKey.create(Registries.LEVEL_STEM, ArenaManager.LOBBY.identifier()));
        assertInstanceOf(VoidChunkGenerator.class, stem.generator());
        // At column (3, 3) the motion-blocking height equals the level's minimum Y, which means
        // the void generator placed no blocks there.
        assertEquals(lobby.getMinY(), lobby.getHeight(Heightmap.Types.MOTION_BLOCKING, 3, 3));
        assertFalse(lobby.getGameRules().get(GameRules.SPAWN_MOBS));
        assertEquals(0, lobby.getGameRules().get(GameRules.RANDOM_TICK_SPEED));
        assertEquals(25, lobby.getChunkSource().getForcedChunks().size());
        // Both the overworld lookup and the respawn lookup resolve to the lobby, which is why
        // TestHost.player can spawn players in server.overworld().
        assertSame(lobby, server.overworld());
        assertSame(lobby, server.findRespawnDimension());
    }

    @Test
    @Order(3)
    void job15_stoppingEndsTheGameDeletesTheLobbyAndLaterEventsDoNothing() {
        // A player joining puts text displays into the lobby, so the empty entity list after the
        // stop shows that cleanup actually ran.
        join("Bea");
        assertFalse(lobbyTexts().isEmpty());
        ServerLevel lobby = lobby();
        server.stopServer();
        assertNull(game());
        assertTrue(entities(lobby).isEmpty(), "menus and mannequins discarded");
        assertNull(server.getLevel(ArenaManager.LOBBY));
        assertFalse(Files.exists(dir.resolve("world/dimensions/xrush/lobby")));
        // Stopping removes every player, and the leave listeners run after game() is already null,
        // so they must tolerate a missing game.
        assertTrue(server.getPlayerList().getPlayers().isEmpty(), "the leave listeners ran without a game");
    }

    @Test
    @Order(4)
    void job01_aSecondStartInOneProcessRunsEachListenerOnceAndReportsALobbyThatCannotBeLaid() throws Exception {
        Path world = dir.resolve("second");
        Files.createDirectories(world.resolve("dimensions"));
        // A regular file at the path of the xrush folder makes creating the lobby folder fail,
        // which the start is expected to log instead of throwing.
        Files.writeString(world.resolve("dimensions/xrush"), "a file where the lobby's folder goes");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is redirected only for the duration of start() so the log line can be
        // searched afterwards.
        System.setErr(new PrintStream(log, true));
        // Assigning TestHost.server points join and lobby at this second server.
        server = new MinecraftServer(new LevelStorageSource.LevelStorageAccess(world), false);
        server.start();
        System.setErr(err);
        assertTrue(log.toString().contains("ERROR xrush - Could not lay out the lobby"), log.toString());
        ServerPlayer cai = join("Cai");
        cai.teleportTo(lobby(), 40, -70, 40, Set.of(), 0, 0, true);
        // The hurt call returns false because the fall-out-of-world damage is cancelled. The
        // position must equal the lobby point exactly, so the test name expects a single handler
        // to run, the one from this start.
        assertFalse(cai.hurt(new DamageSource(DamageTypes.FELL_OUT_OF_WORLD, null), 4), "only this start's game handles it");
        assertEquals(new Vec3(0.5, 11, 0.5), cai.position());
    }
}
