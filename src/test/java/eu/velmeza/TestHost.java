/*
 * Static test fixture shared by every test class. load creates a fresh temp directory, initializes
 * the mod and builds a client; start does that as well and then starts a server on a world under
 * that directory. The public static fields dir, server and client are what every other helper
 * reads, so load or start must run first. The remaining helpers join players, advance the server
 * and client together, read and decode the packets a player was sent, inject client payloads, and
 * find and click lobby menu buttons through the level's entities.
 */
package eu.velmeza;

import com.mojang.authlib.GameProfile;

import eu.velmeza.game.Game;
import eu.velmeza.game.settings.XRushModeSettings;
import eu.velmeza.game.states.RunningState;
import eu.velmeza.menu.utils.MenuButton;
import eu.velmeza.mixin.ServerLevelAccessorMixin;
import eu.velmeza.world.ArenaManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.apache.commons.io.FileUtils;

/**
 * The host's part for the tests: the mod loaded once per test JVM through the loader stand-in (surefire
 * forks one per test class), a server, players, ticks, packets and clicks.
 */
public final class TestHost {
    /**
     * A new temp directory for each load, created under the working directory with the prefix
     * "run"; nothing here deletes it.
     */
    public static Path dir;
    /**
     * Set by start, but tests may also assign a different server, and every helper below then uses
     * that one.
     */
    public static MinecraftServer server;
    public static Minecraft client;

    private TestHost() {
    }

    /**
     * Loads the mod and a client; config files left by an earlier test class are removed first.
     */
    public static Minecraft load() throws IOException {
        // Mod settings live in the working directory's config folder, not in dir, so they have to
        // be cleared separately.
        FileUtils.deleteDirectory(new File("config"));
        dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "run");
        ModLoader.initialize();
        client = new Minecraft(dir, new LocalPlayer(new GameProfile(UUID.randomUUID(), "Local")));
        return client;
    }

    /**
     * Also starts a server; a stale file is left in the lobby folder for the start-up to remove.
     */
    public static MinecraftServer start(boolean dedicated) throws IOException {
        load();
        Path lobby = dir.resolve("world/dimensions/xrush/lobby");
        Files.createDirectories(lobby);
        // The lobby folder is prefilled with a stale file so a test can check that start-up wipes
        // it.
        Files.writeString(lobby.resolve("stale.txt"), "from an earlier run");
        server = new MinecraftServer(new LevelStorageSource.LevelStorageAccess(dir.resolve("world")), dedicated);
        server.start();
        return server;
    }

    public static Game game() {
        return XRush.game;
    }

    public static ServerPlayer player(String name) {
        // nameUUIDFromBytes makes the UUID depend only on the name, so calling this twice with
        // "Ann" gives the same profile id.
        return new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
    }

    public static ServerPlayer join(String name) {
        ServerPlayer player = player(name);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void leaveAll() {
        // Copying first is needed because remove changes the player list while forEach is walking
        // it.
        List.copyOf(server.getPlayerList().getPlayers()).forEach(server.getPlayerList()::remove);
    }

    /**
     * What the server sends this player also reaches the client's receivers.
     */
    public static void linkClient(ServerPlayer player) {
        player.connection.setClient(packet -> {
            // Only custom payload packets are forwarded to the client's receivers; chat and other
            // packets are not.
            if (packet instanceof ClientboundCustomPayloadPacket payload) {
                ClientPlayNetworking.receive(payload);
            }
        });
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each step ticks the server and then runs the client's queued tasks, so receivers
            // that hand work to the client thread take effect within the same step.
            server.tickServer();
            client.runAllTasks();
        }
    }

    /**
     * Ticks until the game reaches the state, at most max ticks.
     */
    public static void tickUntil(Class<?> state, int max) {
        // The state is checked before each tick, so no tick runs if the game is already in the
        // state; after max ticks it fails and names the state it got stuck in.
        for (int i = 0; i < max && !state.isInstance(game().getGameState()); i++) {
            tick(1);
        }
        if (!state.isInstance(game().getGameState())) {
            throw new AssertionError("Still " + game().getGameState().getType() + " after " + max + " ticks");
        }
    }

    /**
     * A one-minute round started from the START button, run up to its running state.
     */
    public static void startRound(ServerPlayer clicker) {
        ((XRushModeSettings) game().getGameMode().getSettings()).setRoundDurationSeconds(60);
        // START is clicked only after the round time is set to 60 seconds, so the new round uses
        // that value.
        click(clicker, "START");
        // Allows at most 300 ticks for the round to reach its running state.
        tickUntil(RunningState.class, 300);
    }

    public static List<String> chat(ServerPlayer player) {
        // Reads every packet recorded on the player's connection, keeping only system chat and
        // returning its plain text.
        return player.connection.getSentPackets().stream().filter(p -> p instanceof ClientboundSystemChatPacket)
                .map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
    }

    public static <T> List<T> received(ServerPlayer player, Class<T> type) {
        return player.connection.getSentPackets().stream()
                .map(p -> p instanceof ClientboundCustomPayloadPacket c ? PayloadTypeRegistry.clientboundPlay().decode(c.id(), c.data()) : p)
                .filter(type::isInstance).map(type::cast).toList();
    }

    public static <T> T last(ServerPlayer player, Class<T> type) {
        // getLast throws NoSuchElementException if nothing of that type was sent.
        return received(player, type).getLast();
    }

    /**
     * A payload arriving from this player's client.
     */
    public static void fromClient(ServerPlayer player, CustomPacketPayload payload) {
        // Encodes through the serverbound registry before handing the packet to the server's
        // handler, so the payload's codec is exercised as it would be for a real client.
        player.connection.handleCustomPayload(new ServerboundCustomPayloadPacket(payload.type().id(), PayloadTypeRegistry.serverboundPlay().encode(payload)));
    }

    public static List<Entity> entities(ServerLevel level) {
        // Reads entities through the mixin accessor on the level's entity manager.
        return ((ServerLevelAccessorMixin) level).getEntityManager().getEntities();
    }

    public static ServerLevel lobby() {
        return server.getLevel(ArenaManager.LOBBY);
    }

    public static List<String> lobbyTexts() {
        return entities(lobby()).stream().filter(e -> e instanceof Display.TextDisplay)
                .map(e -> ((Display.TextDisplay) e).getText().getString()).toList();
    }

    /**
     * The newest lobby button showing this text.
     */
    public static MenuButton button(String text) {
        // Reversing the list puts the newest entities first. getByInteraction gives null for
        // interactions that belong to no menu button, and those are dropped before the label
        // match.
        return entities(lobby()).reversed().stream().filter(e -> e instanceof Interaction)
                .map(e -> MenuButton.getByInteraction(e.getUUID())).filter(Objects::nonNull)
                .filter(b -> b.getTextDisplay().getText().getString().equals(text)).findFirst().orElseThrow(() -> new AssertionError("No button " + text));
    }

    /**
     * Clicking a button is attacking its hitbox.
     */
    public static void click(ServerPlayer player, String text) {
        // Buttons react to attacks, so the player attacks the button's hitbox interaction entity.
        player.attack(button(text).getHitboxInteraction());
    }
}
