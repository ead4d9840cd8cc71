package eu.velmeza;

import static eu.velmeza.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.velmeza.network.end.ContinuePayload;
import eu.velmeza.network.end.EndPayload;
import eu.velmeza.world.ArenaManager;
import eu.velmeza.world.VoidChunkGenerator;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerStartTest {
    @BeforeAll
    static void startServer() throws Exception {
        start(false);
    }

    @Test
    @Order(1)
    void job01_startUpRegistersPayloadsAndListenersAndLaysTheLobbyFolder() {
        assertDoesNotThrow(() -> PayloadTypeRegistry.clientboundPlay().encode(EndPayload.INSTANCE));
        assertDoesNotThrow(() -> PayloadTypeRegistry.serverboundPlay().encode(ContinuePayload.INSTANCE));
        Path lobbyFolder = dir.resolve("world/dimensions/xrush/lobby");
        assertFalse(Files.exists(lobbyFolder.resolve("stale.txt")));
        assertTrue(Files.exists(lobbyFolder.resolve("placeholder")));
        assertNotNull(game());
        assertNotNull(game().getTeams().getTeam(join("Ann")), "the join listener put the player on a team");
    }

    @Test
    @Order(2)
    void job02_onlyTheVoidLobbyLevelIsCreatedAndServesAsOverworldAndRespawn() {
        ServerLevel lobby = lobby();
        assertEquals(List.of(lobby), List.copyOf(server.getAllLevels()));
        LevelStem stem = server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM)
                .getValue(ResourceKey.create(Registries.LEVEL_STEM, ArenaManager.LOBBY.identifier()));
        assertInstanceOf(VoidChunkGenerator.class, stem.generator());
        assertEquals(lobby.getMinY(), lobby.getHeight(Heightmap.Types.MOTION_BLOCKING, 3, 3));
        assertFalse(lobby.getGameRules().get(GameRules.SPAWN_MOBS));
        assertEquals(0, lobby.getGameRules().get(GameRules.RANDOM_TICK_SPEED));
        assertEquals(25, lobby.getChunkSource().getForcedChunks().size());
        assertSame(lobby, server.overworld());
        assertSame(lobby, server.findRespawnDimension());
    }

    @Test
    @Order(3)
    void job15_stoppingEndsTheGameDeletesTheLobbyAndLaterEventsDoNothing() {
        join("Bea");
        assertFalse(lobbyTexts().isEmpty());
        ServerLevel lobby = lobby();
        server.stopServer();
        assertNull(game());
        assertTrue(entities(lobby).isEmpty(), "menus and mannequins discarded");
        assertNull(server.getLevel(ArenaManager.LOBBY));
        assertFalse(Files.exists(dir.resolve("world/dimensions/xrush/lobby")));
        assertTrue(server.getPlayerList().getPlayers().isEmpty(), "the leave listeners ran without a game");
    }
}
