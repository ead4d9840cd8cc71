/*
 * Tests the mod's client side without a server. Payloads are encoded through the clientbound
 * registry, fed to ClientPlayNetworking, and then the client's task queue is drained. Frames are
 * extracted into a GuiGraphicsExtractor that records what was drawn, and the tests inspect that
 * text, position, colour and stratum. ClientGameState, XRushClient's notifications and the ready
 * HUD keep their values between tests, so most tests call reset first to start from the lobby
 * phase with nothing shown. The tests cover receivers, the timer, notifications, the ready
 * overlay, the end screen, the tab panel, and world creation from the title screen.
 */
package eu.velmeza.client;

import static org.junit.jupiter.api.Assertions.*;

import eu.velmeza.TestHost;
import eu.velmeza.game.GameStateType;
import eu.velmeza.game.modes.GameModeType;
import eu.velmeza.game.team.TeamColor;
import eu.velmeza.game.team.Teams.Entry;
import eu.velmeza.network.ItemCollectedPayload;
import eu.velmeza.network.NotificationPayload;
import eu.velmeza.network.StateSyncPayload;
import eu.velmeza.network.TabSyncScores;
import eu.velmeza.network.end.ContinuePayload;
import eu.velmeza.network.end.ContinueUpdatePayload;
import eu.velmeza.network.end.EndPayload;
import eu.velmeza.network.end.GameResetPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Element;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.PrimaryLevelData;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientJobsTest {
    /**
     * One client per test class, created by TestHost.load and shared by every test, so client
     * state carries over from test to test.
     */
    static Minecraft client;

    @BeforeAll
    static void load() throws Exception {
        client = TestHost.load();
    }

    static void deliver(CustomPacketPayload p) {
        // deliver does not run client tasks, so receivers that schedule work only show their
        // effect once runAllTasks runs, as job18 checks with "diamond".
        ClientPlayNetworking.receive(new ClientboundCustomPayloadPacket(p.type().id(), PayloadTypeRegistry.clientboundPlay().encode(p)));
    }

    static void receive(CustomPacketPayload... payloads) {
        List.of(payloads).forEach(ClientJobsTest::deliver);
        client.runAllTasks();
    }

    static GuiGraphicsExtractor frame(float delta) {
        // The delta is the time step passed to the frame: 0 draws without moving animations
        // forward, and a large value such as 1000 runs any fade to its end.
        return client.extractFrame(() -> delta);
    }

    static List<String> texts() {
        return frame(0).texts();
    }

    static void sync(GameStateType phase, int ticks) {
        receive(new StateSyncPayload(phase, GameModeType.ITEM_RUSH, ticks));
    }

    /** No screen, no notifications drawn, key up, ready overlay off, lobby phase. */
    static void reset() {
        client.options.keyPlayerList.setDown(false);
        // The reset payload clears the screen, the found items, the notifications and the ready
        // overlay (job18 checks each), and the LOBBY sync hides the timer.
        receive(GameResetPayload.INSTANCE);
        sync(GameStateType.LOBBY, 0);
        // The long frame finishes any fade left over from an earlier test, and the zero frame then
        // draws the settled state.
        frame(1000);
        frame(0);
    }

    static void show(String... notes) {
        for (String n : notes) {
            receive(new NotificationPayload(Component.literal(n)));
        }
    }

    static void showReady() {
        // The ready overlay is only drawn once it is switched on, so tests turn it on before
        // checking its text.
        XRushClient.getInstance().getReadyHud().setShow(true);
    }

    /** Reds and Greens tie for first place. */
    static TabSyncScores scores() {
        // Ranks are the map keys, and entries that share a rank are tied.
        return new TabSyncScores(Map.of(1, List.of(new Entry(TeamColor.RED, Component.literal("Reds"), 3), new Entry(TeamColor.GREEN, Component.literal("Greens"), 3)),
                2, List.of(new Entry(TeamColor.BLUE, Component.literal("Blues"), 1))));
    }

    static Button button(Screen screen, String label) {
        return screen.getRenderables().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("No button " + label));
    }

    static Element drawn(GuiGraphicsExtractor g, String text) {
        return g.getDrawn().stream().filter(e -> e.text().equals(text)).findFirst().orElseThrow(() -> new AssertionError("Not drawn: " + text));
    }

    /** Notification texts (drawn at x 10) as text@y. */
    static List<String> notes(GuiGraphicsExtractor g) {
        // Notification lines are told apart from other text by their x position of 10.
        return g.getDrawn().stream().filter(e -> e.kind().equals("text") && e.x() == 10).map(e -> e.text() + "@" + e.y()).toList();
    }

    static int alpha(GuiGraphicsExtractor g, String text) {
        // The colour is ARGB, so the top eight bits are the alpha: 0xFF is fully opaque and
        // anything lower means the text is mid-fade.
        return drawn(g, text).color() >>> 24;
    }

    @Test
    void job18_receiversUpdateStateNotifyEndAndReset() {
        reset();
        var sounds = client.player.getPlayedSounds();
        deliver(new ItemCollectedPayload("diamond"));
        // Delivered but not yet applied, because the receiver hands the update to the client
        // thread; the receive call on the next line drains it.
        assertFalse(ClientGameState.getFoundItems().contains("diamond"), "handed to the client thread");
        receive(new StateSyncPayload(GameStateType.RUNNING, GameModeType.ITEM_SHUFFLE, 2400), scores());
        assertEquals(Set.of("diamond"), ClientGameState.getFoundItems());
        assertEquals(GameStateType.RUNNING, ClientGameState.getPhase());
        assertEquals(GameModeType.ITEM_SHUFFLE, ClientGameState.getModeType());
        assertEquals(2400, ClientGameState.getRemainingTicks());
        // Copying both maps into TreeMaps sorts them by rank, so the toString comparison does not
        // depend on hash order.
        assertEquals(new TreeMap<>(scores().scores()).toString(), new TreeMap<>(ClientGameState.getScores()).toString());

        show("Reds lead");
        assertEquals(List.of("Reds lead"), XRushClient.getInstance().getNotifications().stream().map(Component::getString).toList());
        assertTrue(texts().contains("Reds lead"));
        // A notification plays the note block pling.
        assertEquals(SoundEvents.NOTE_BLOCK_PLING.value(), sounds.getLast());

        showReady();
        receive(new ContinueUpdatePayload(1, 4));
        assertTrue(texts().contains("1 of 4 ready!"));

        receive(EndPayload.INSTANCE);
        assertEquals(SoundEvents.ENDER_DRAGON_DEATH, sounds.getLast());
        assertInstanceOf(EndScreen.class, client.screen);

        receive(GameResetPayload.INSTANCE);
        assertNull(client.screen);
        assertTrue(ClientGameState.getFoundItems().isEmpty());
        assertTrue(XRushClient.getInstance().getNotifications().isEmpty());
        assertFalse(texts().contains("1 of 4 ready!"));
    }

    @Test
    void job19_hudDrawsTimerNotificationsAndReadyOverlay() {
        reset();
        // 1190 ticks at 20 ticks per second is 59.5 seconds, which is under a minute and so is
        // shown with tenths.
        sync(GameStateType.RUNNING, 1190);
        show("hello");
        showReady();
        receive(new ContinueUpdatePayload(2, 3));
        List<String> texts = frame(10).texts();
        assertTrue(texts.containsAll(List.of("59.5", "hello", "2 of 3 ready!")), texts::toString);
        assertFalse(texts.contains("Restarting soon..."));
    }

    @Test
    void timerHasTenthsOnlyInTheLastMinuteAndShowsOnlyWhileRunningOrEnding() {
        reset();
        // 1200 ticks is exactly 60.0 seconds and still counts as the last minute. 1201 ticks is
        // 60.05 seconds, which rounds up to 61 and is shown as minutes and seconds.
        sync(GameStateType.RUNNING, 1200);
        assertTrue(texts().contains("60.0"));
        sync(GameStateType.RUNNING, 1201);
        assertTrue(texts().contains("01 : 01"), "minutes : seconds, rounded up");
        sync(GameStateType.ENDING, 0);
        assertTrue(texts().contains("0.0"));
        for (GameStateType phase : List.of(GameStateType.LOBBY, GameStateType.LOADING, GameStateType.STARTING)) {
            sync(phase, 1190);
            // In these phases the timer is not drawn, so the crosshair "+" is the only text.
            assertEquals(List.of("+"), texts(), phase::name);
        }
    }

    @Test
    void notificationsFadeInAndOutNewestOnTopAtMostFive() {
        reset();
        // The frame with delta 10 finishes the fade-in of the first five. Adding n6 pushes n1 into
        // a sixth slot, which then fades out.
        show("n1", "n2", "n3", "n4", "n5");
        frame(10);
        show("n6");
        GuiGraphicsExtractor g = frame(1);
        // Slots are 20 apart starting at y 10, so the fifth slot is at 90. During the fade, n6 is
        // above the first slot and n1 is below 110, where a sixth slot would be.
        assertTrue(alpha(g, "n6") < 0xFF && drawn(g, "n6").y() < 10, "n6 fades in from above its slot");
        assertEquals(0xFF, alpha(g, "n5"));
        assertTrue(alpha(g, "n1") < 0xFF && drawn(g, "n1").y() > 110, "the sixth fades out below its slot");
        frame(10);
        assertEquals(List.of("n6@10", "n5@30", "n4@50", "n3@70", "n2@90"), notes(frame(0)));
    }

    @Test
    void readyOverlaySaysRestartingOnceAllAreReady() {
        reset();
        showReady();
        // With every player ready, the overlay adds "Restarting soon..." under the count.
        receive(new ContinueUpdatePayload(4, 4));
        assertTrue(texts().containsAll(List.of("4 of 4 ready!", "Restarting soon...")));
    }

    @Test
    void job20_endScreenShowsScoresReturnsToLobbyAndIgnoresEscape() {
        reset();
        // Scores and the ready count arrive before EndPayload, so the end screen can show the
        // scores right away and the count can be checked after leaving it.
        receive(scores(), new ContinueUpdatePayload(1, 2), EndPayload.INSTANCE);
        Screen end = client.screen;
        assertTrue(texts().containsAll(List.of("Team", "Score", "1.", "Reds", "2.", "Blues")));
        // Escape is consumed without closing: keyPressed returns false and the same screen stays
        // open.
        assertFalse(end.keyPressed(Screen.KEY_ESCAPE));
        assertSame(end, client.screen);
        List<CustomPacketPayload> sent = new ArrayList<>();
        // Outgoing packets are captured and decoded with the serverbound registry, so the check
        // below compares payload values.
        client.getConnection().setServer(p -> sent.add(PayloadTypeRegistry.serverboundPlay()
                .decode(((ServerboundCustomPayloadPacket) p).id(), ((ServerboundCustomPayloadPacket) p).data())));
        button(end, "Return to Lobby").onPress();
        assertEquals(List.of(ContinuePayload.INSTANCE), sent);
        assertNull(client.screen);
        // After returning to the lobby, the ready overlay shows the count received before the end
        // screen opened.
        assertTrue(texts().contains("1 of 2 ready!"));
    }

    @Test
    void job21_playerListKeyShowsRankedScoresOverBlurInsteadOfVanillaListAndCrosshair() {
        reset();
        receive(scores());
        // The key is held for one frame only, and the later texts() call checks the state after it
        // is released.
        client.options.keyPlayerList.setDown(true);
        GuiGraphicsExtractor g = frame(0);
        client.options.keyPlayerList.setDown(false);
        assertFalse(g.texts().contains("+"), "crosshair hidden");
        assertTrue(g.texts().stream().noneMatch(t -> t.startsWith("Player list")), "vanilla list replaced");
        for (String[] row : new String[][] {{"1.", "Reds"}, {"1.", "Greens"}, {"2.", "Blues"}}) {
            int y = drawn(g, row[1]).y();
            assertTrue(g.getDrawn().stream().anyMatch(e -> e.text().equals(row[0]) && e.y() == y), () -> row[1] + " ranked " + row[0]);
        }
        // The blur is recorded as a drawn element with empty text, which is why it can be found by
        // "".
        Element blur = drawn(g, "");
        assertEquals("blur", blur.kind());
        // The panel is drawn in the same stratum as the blur, and that stratum is above the base
        // one.
        assertTrue(blur.stratum() > 0 && drawn(g, "Team").stratum() == blur.stratum(), "panel in a new, blurred stratum");
        assertEquals(List.of("+"), texts(), "key up: crosshair back, no panel");
    }

    @Test
    void job22_titleScreenButtonCreatesAndOpensAFreshSurvivalHardWorld() throws Exception {
        // The world folder is made in advance with a stale file in it, to check that creating the
        // world starts it empty.
        Path world = client.getLevelSource().getBaseDir().resolve("XRushWorld");
        Files.createDirectories(world);
        Files.writeString(world.resolve("stale.txt"), "old");
        client.getShownScreens().clear();
        client.setScreen(new TitleScreen());
        button(client.screen, "Play a Round").onPress();
        // The first screen shown after the click is the message screen with the "Creating the
        // world..." title.
        Screen shown = client.getShownScreens().getFirst();
        assertInstanceOf(GenericMessageScreen.class, shown);
        assertEquals("Creating the world...", shown.getTitle().getString());
        try (var files = Files.list(world)) {
            assertEquals(0, files.count());
        }
        var flows = client.createWorldOpenFlows();
        // The opened world is the XRushWorld folder, and its settings are survival mode on hard
        // difficulty.
        assertEquals(world, flows.getOpenedAccess().getLevelDirectory());
        var settings = ((PrimaryLevelData) flows.getOpenedWorld().worldData()).getSettings();
        assertEquals(GameType.SURVIVAL, settings.gameType());
        assertEquals(Difficulty.HARD, settings.difficultySettings().difficulty());
    }

    @Test
    void singlePlayerWorldReplacesAStaleFileOfTheSameName() throws Exception {
        Path world = client.getLevelSource().getBaseDir().resolve("XRushWorld");
        FileUtils.deleteQuietly(world.toFile());
        Files.createDirectories(world.getParent());
        // A regular file occupies the world folder's path, so creating the world has to replace it
        // with a directory.
        Files.writeString(world, "old");
        SinglePlayerUtil.createSingleplayerWorld(client);
        assertTrue(Files.isDirectory(world));
        assertEquals(world, client.createWorldOpenFlows().getOpenedAccess().getLevelDirectory());
    }
}
