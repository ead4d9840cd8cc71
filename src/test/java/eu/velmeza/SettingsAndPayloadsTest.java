/*
 * Checks that settings survive codec round trips and that mode settings load from their JSON files
 * or write defaults. It also checks clamping of spread, round time and inventory size, and that
 * bad input gives an error, null or a fallback. Finally it checks that every network payload
 * decodes back to an equal value through its direction's registry, with a few wire bytes pinned.
 * Before each test the config folder is deleted and payloads are bootstrapped, so each mode
 * constructor starts from an empty config folder. All paths are relative to the working directory.
 */
package eu.velmeza;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import eu.velmeza.game.Game;
import eu.velmeza.game.GameStateType;
import eu.velmeza.game.modes.DeathRushMode;
import eu.velmeza.game.modes.GameModeType;
import eu.velmeza.game.modes.ItemRushMode;
import eu.velmeza.game.settings.GlobalSettings;
import eu.velmeza.game.settings.RespawnInventory;
import eu.velmeza.game.team.TeamColor;
import eu.velmeza.game.team.Teams.Entry;
import eu.velmeza.network.*;
import eu.velmeza.network.end.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsAndPayloadsTest {
    /**
     * G is a global-settings JSON template: the placeholders fill spread distance, the default
     * inventory items and the respawn inventory value, and pvpEnabled is always true. Tests strip
     * that field or substitute wrong types to provoke codec errors.
     */
    static final String GLOBAL = "config/xrush/config.json", ITEM_RUSH = "config/xrush/modes/item_rush.json",
            STICK = "{\"id\":\"minecraft:stick\"}",
            G = "{\"spreadDistance\":%s,\"defaultInventory\":[%s],\"respawnInventory\":%s,\"pvpEnabled\":true}";

    @BeforeEach
    void clean() throws Exception {
        // Without this, files written by an earlier test, such as item_rush.json with 30 seconds,
        // would change what a mode constructor reads.
        FileUtils.deleteDirectory(new File("config"));
        Payloads.bootstrap();
    }

    static GlobalSettings parse(String json) {
        // getOrThrow turns a codec error result into an IllegalStateException, so a failed parse
        // fails the test at this call.
        return GlobalSettings.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow(IllegalStateException::new);
    }

    static <T extends CustomPacketPayload> T rt(PayloadTypeRegistry reg, T p) {
        // Encodes the payload with the registry, then decodes the bytes by the payload type's id.
        // The cast is unchecked because decode returns a general payload.
        @SuppressWarnings("unchecked") T back = (T) reg.decode(p.type().id(), reg.encode(p));
        return back;
    }

    static JsonObject json(String file) throws Exception {
        return JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
    }

    static String show(Component c) {
        // Text plus style in one string lets assertEquals compare formatting too, for example AQUA
        // on "Hi ".
        return c.getString() + c.getStyle();
    }

    static Map<Integer, List<String>> show(Map<Integer, List<Entry>> m) {
        // Each Entry is flattened to colour, display text with style, and score, so two rank maps
        // can be compared by value after a network round trip.
        return m.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                e -> e.getValue().stream().map(x -> x.color() + show(x.displayName()) + x.score()).toList()));
    }

    @Test
    void job16_settingsRoundTripModesLoadOrWriteDefaultsAndBadGlobalFileFallsBackUntouched() throws Exception {
        CompoundTag tag = new CompoundTag();
        // The DEFAULT_ITEM tag goes into custom data, so the later isSameItemSameComponents check
        // shows that components survive the file round trip, not just the item and count.
        tag.putBoolean(Game.DEFAULT_ITEM, true);
        ItemStack stick = new ItemStack(Item.byId(Identifier.parse("minecraft:stick")), 3);
        stick.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // A 36-slot list with only slot 5 filled. The checks on slots 4 and 6 show that empty
        // slots keep their positions, so the stick does not shift to another index.
        List<ItemStack> inv = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
        inv.set(5, stick);
        Utils.saveWithCodec("config/g.json", new GlobalSettings(300, inv, RespawnInventory.DROP, false), GlobalSettings.CODEC);
        GlobalSettings g = Utils.loadWithCodec("config/g.json", GlobalSettings.CODEC);
        assertEquals(300, g.getSpreadDistance());
        assertEquals(RespawnInventory.DROP, g.getRespawnInventory());
        assertFalse(g.isPvpEnabled());
        List<ItemStack> back = g.getDefaultInventoryAsList();
        assertTrue(back.get(4).isEmpty() && back.get(6).isEmpty());
        assertTrue(ItemStack.isSameItemSameComponents(stick, back.get(5)) && back.get(5).getCount() == 3);

        // With no death_rush.json present, constructing the mode uses the default of 900 seconds
        // and writes it out. That write also creates config/xrush/modes, which the writeString on
        // ITEM_RUSH below needs as its parent folder.
        assertEquals(900, new DeathRushMode().getSettings().getRoundDurationSeconds());
        assertEquals(900, json("config/xrush/modes/death_rush.json").get("roundDurationSeconds").getAsInt(), "defaults written");
        Files.writeString(Path.of(ITEM_RUSH), "{\"roundDurationSeconds\": 120}");
        assertEquals(120, new ItemRushMode().getSettings().getRoundDurationSeconds());

        // A truncated JSON object that cannot be parsed.
        Files.writeString(Path.of(GLOBAL), "{\"spreadDistance\": 7,");
        Game game = new Game(new MinecraftServer(new LevelStorageSource.LevelStorageAccess(Path.of("world")), false));
        // With the file unreadable, Game falls back to the default spread of 128 instead of the 7
        // in the broken text.
        assertEquals(128, game.getGlobalSettings().getSpreadDistance());
        game.saveSettings();
        assertEquals("{\"spreadDistance\": 7,", Files.readString(Path.of(GLOBAL)), "the unreadable file is left as it is");
    }

    @Test
    void job17_everyPayloadRoundTripsThroughItsDirectionsRegistry() {
        var s2c = PayloadTypeRegistry.clientboundPlay();
        // Records compare by field values, so equality here means state, mode and the 1234 ticks
        // all came back.
        assertEquals(new StateSyncPayload(GameStateType.STARTING, GameModeType.DEATH_RUSH, 1234),
                rt(s2c, new StateSyncPayload(GameStateType.STARTING, GameModeType.DEATH_RUSH, 1234)));
        // Rank 1 holds two tied entries and one entry carries a bold style, so both list order
        // within a rank and styling must survive encoding.
        Map<Integer, List<Entry>> ranks = Map.of(
                1, List.of(new Entry(TeamColor.PINK, TeamColor.PINK.getDisplayName(), 5), new Entry(TeamColor.RED, Component.literal("Reds"), 5)),
                3, List.of(new Entry(TeamColor.ORANGE, TeamColor.ORANGE.getDisplayName().withStyle(ChatFormatting.BOLD), 1)));
        assertEquals(show(ranks), show(rt(s2c, new TabSyncScores(ranks)).scores()));
        Component msg = Component.literal("Hi ").withStyle(ChatFormatting.AQUA).append(Component.literal("there"));
        assertEquals(show(msg), show(rt(s2c, new NotificationPayload(msg)).message()));
        assertEquals(new ContinueUpdatePayload(2, 7), rt(s2c, new ContinueUpdatePayload(2, 7)));
        assertEquals(new ItemCollectedPayload("minecraft:stick"), rt(s2c, new ItemCollectedPayload("minecraft:stick")));
        // assertSame shows that decoding a field-less payload yields the existing INSTANCE rather
        // than a new object.
        assertSame(EndPayload.INSTANCE, rt(s2c, EndPayload.INSTANCE));
        assertSame(GameResetPayload.INSTANCE, rt(s2c, GameResetPayload.INSTANCE));
        assertSame(ContinuePayload.INSTANCE, rt(PayloadTypeRegistry.serverboundPlay(), ContinuePayload.INSTANCE));
    }

    @Test
    void clamps_spread0To4096_roundTime60To3600_inventory36Slots() throws Exception {
        // Spread is clamped to the range 0 to 4096: 5000 becomes 4096 and -5 becomes 0.
        assertEquals(4096, parse(G.formatted(5000, "", 1)).getSpreadDistance());
        assertEquals(0, parse(G.formatted(-5, "", 1)).getSpreadDistance());
        Files.createDirectories(Path.of(ITEM_RUSH).getParent());
        // The config folder was deleted before this test, so the modes folder has to be created
        // before this write.
        Files.writeString(Path.of(ITEM_RUSH), "{\"roundDurationSeconds\": 30}");
        // 30 seconds is below the minimum round time and is raised to 60 on load.
        assertEquals(60, new ItemRushMode().getSettings().getRoundDurationSeconds());
        DeathRushMode.Settings d = new DeathRushMode().getSettings();
        // The setter clamps as well: 7200 becomes the 3600 maximum.
        d.setRoundDurationSeconds(7200);
        assertEquals(3600, d.getRoundDurationSeconds());
        // A single item is padded to 36 slots, and the 40-item list in the next assertion is cut
        // back to 36.
        List<ItemStack> one = parse(G.formatted(1, STICK, 1)).getDefaultInventoryAsList();
        assertTrue(one.size() == 36 && !one.get(0).isEmpty());
        assertEquals(36, parse(G.formatted(1, String.join(",", Collections.nCopies(40, STICK)), 1)).getDefaultInventoryAsList().size());
    }

    @Test
    void badInput_missingOrMistypedFieldIsError_missingFileIsNull() throws Exception {
        // Without pvpEnabled the parse is an error, so that field has no default; and the quoted
        // "DROP" is an error because respawnInventory is read as a number.
        assertTrue(GlobalSettings.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(G.formatted(1, "", 1).replace(",\"pvpEnabled\":true", ""))).isError());
        assertTrue(GlobalSettings.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(G.formatted(1, "", "\"DROP\""))).isError());
        // A missing file gives null, while an existing file whose spreadDistance is a string makes
        // loadWithCodec throw IllegalStateException.
        assertNull(Utils.loadWithCodec("config/none.json", GlobalSettings.CODEC));
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/bad.json"), G.formatted("\"far\"", "", 1));
        assertThrows(IllegalStateException.class, () -> Utils.loadWithCodec("config/bad.json", GlobalSettings.CODEC));
    }

    @Test
    void ordinals_respawnInventoryInJson_stateSyncAndTeamColourOnTheWire() {
        JsonObject j = GlobalSettings.CODEC.encodeStart(JsonOps.INSTANCE, new GlobalSettings(1, List.of(), RespawnInventory.DROP, true))
                .getOrThrow(IllegalStateException::new).getAsJsonObject();
        // respawnInventory is stored as its ordinal, DROP as 2 and 0 read back as KEEP, so
        // reordering that enum would change the meaning of saved config files.
        assertEquals(2, j.get("respawnInventory").getAsInt());
        assertEquals(RespawnInventory.KEEP, parse(G.formatted(1, "", 0)).getRespawnInventory());
        var s2c = PayloadTypeRegistry.clientboundPlay();
        // The exact bytes fix the wire layout of state, mode and ticks, so reordering either enum
        // or changing the tick encoding breaks this check.
        assertArrayEquals(new byte[]{3, 2, 0, 0, 4, (byte) 0xB0}, s2c.encode(new StateSyncPayload(GameStateType.RUNNING, GameModeType.ITEM_SHUFFLE, 1200)));
        byte[] tab = s2c.encode(new TabSyncScores(Map.of(2, List.of(new Entry(TeamColor.ORANGE, Component.empty(), 0)))));
        // Only the first four bytes are compared, which pins the header and the colour ordinal
        // without depending on how the empty component is encoded.
        assertArrayEquals(new byte[]{1, 2, 1, 7}, Arrays.copyOf(tab, 4), "rank count, rank, entry count, colour ordinal");
    }
}
