// The host's part, as a short example: loads the mod through the loader stand-in, starts the stand-in server in this
// folder, lets two players join (the first one is the client's own player), ticks, prints what reached each, and stops.
package example;

import com.mojang.authlib.GameProfile;

import eu.velmeza.client.ClientGameState;
import eu.velmeza.world.ArenaManager;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelStorageSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ExampleServer {
    private ExampleServer() {
    }

    public static void main(String[] args) throws IOException {
        Path dir = Path.of("").toAbsolutePath();
        System.out.println("Running in " + dir);
        ModLoader.initialize();

        LocalPlayer localPlayer = new LocalPlayer(new GameProfile(UUID.randomUUID(), "Alex"));
        Minecraft client = new Minecraft(dir, localPlayer);
        MinecraftServer server = new MinecraftServer(new LevelStorageSource.LevelStorageAccess(dir.resolve("world")), false);
        server.start();

        ServerLevel lobby = server.getLevel(ArenaManager.LOBBY);
        System.out.println("Levels: " + server.getAllLevels().stream().map(level -> level.dimension().identifier().toString()).toList());
        System.out.println("Lobby folder: " + list(dir.resolve("world/dimensions/xrush/lobby")));
        System.out.println("Lobby game rules: spawn_mobs=" + lobby.getGameRules().get(GameRules.SPAWN_MOBS)
                + " random_tick_speed=" + lobby.getGameRules().get(GameRules.RANDOM_TICK_SPEED)
                + ", forced chunks: " + lobby.getChunkSource().getForcedChunks().size());
        System.out.println("Config files: " + list(dir.resolve("config/xrush")));

        ServerPlayer alex = new ServerPlayer(server, server.overworld(), localPlayer.getGameProfile());
        // Only custom payload packets reach the client's receivers here, while other packets such
        // as chat are dropped on the client side, unlike a real connection.
        alex.connection.setClient(packet -> {
            if (packet instanceof ClientboundCustomPayloadPacket payload) {
                ClientPlayNetworking.receive(payload);
            }
        });
        client.getConnection().setServer(packet -> alex.connection.handleCustomPayload((ServerboundCustomPayloadPacket) packet));
        ServerPlayer steve = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Steve"));
        server.getPlayerList().placeNewPlayer(alex);
        server.getPlayerList().placeNewPlayer(steve);

        // Runs exactly 100 ticks back to back with no wait, whereas a running Minecraft server
        // spaces its ticks at twenty a second.
        for (int tick = 0; tick < 100; tick++) {
            server.tickServer();
            client.runAllTasks();
        }

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            System.out.println(player.getPlainTextName() + " in " + player.level().dimension().identifier() + " at " + player.position()
                    + ", team " + server.getScoreboard().getPlayersTeam(player.getPlainTextName()).getName());
            List<Packet> packets = player.connection.getSentPackets();
            packets.stream().filter(p -> p instanceof ClientboundSystemChatPacket)
                    .forEach(p -> System.out.println("  chat: " + ((ClientboundSystemChatPacket) p).content().getString()));
            Map<String, Long> payloads = packets.stream().filter(p -> p instanceof ClientboundCustomPayloadPacket)
                    .collect(Collectors.groupingBy(p -> ((ClientboundCustomPayloadPacket) p).id().toString(), Collectors.counting()));
            System.out.println("  payloads: " + payloads);
        }
        System.out.println("Client state: phase " + ClientGameState.getPhase() + ", mode " + ClientGameState.getModeType()
                + ", scores " + ClientGameState.getScores().values().stream().flatMap(List::stream)
                .map(entry -> entry.displayName().getString().trim() + "=" + entry.score()).toList());

        server.stopServer();
    }

    private static List<String> list(Path folder) throws IOException {
        try (Stream<Path> files = Files.walk(folder)) {
            return files.filter(Files::isRegularFile).map(folder::relativize).map(Path::toString).sorted().toList();
        }
    }
}
