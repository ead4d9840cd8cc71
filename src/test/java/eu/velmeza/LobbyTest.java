/*
 * Exercises the lobby on a dedicated server. The areas covered are the default config and lobby
 * menus, how joining players get teams and are reset, the team board, and the settings menu, which
 * only a gamemaster may use. It also covers damage and void protection, block breaking, respawn
 * inventory modes, team filling and ranking, the continue vote, and refused joins. The tests share
 * one server, game and config and run in @Order sequence; the ones that change settings put them
 * back so that later tests start from the defaults.
 */
package eu.velmeza;

import static eu.velmeza.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.velmeza.game.Game;
import eu.velmeza.game.modes.GameModeType;
import eu.velmeza.game.settings.GlobalSettings;
import eu.velmeza.game.settings.RespawnInventory;
import eu.velmeza.game.states.EndingState;
import eu.velmeza.game.states.LobbyState;
import eu.velmeza.game.states.RunningState;
import eu.velmeza.game.team.TeamColor;
import eu.velmeza.game.team.Teams;
import eu.velmeza.menu.team.ShoutoutNPC;
import eu.velmeza.network.end.ContinuePayload;
import eu.velmeza.network.end.ContinueUpdatePayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Display;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * A dedicated server, so settings clicks need a gamemaster.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LobbyTest {
    /**
     * The centre of block (0, 11, 0), which is also where the respawn point is checked below.
     */
    static final Vec3 SPAWN = new Vec3(0.5, 11, 0.5);
    static final Item DIAMOND = Item.byId(Identifier.withDefaultNamespace("diamond"));

    @BeforeAll
    static void startServer() throws Exception {
        start(true);
    }

    /**
     * Only for players who have a team, because getTeam returns null once a player has left.
     */
    static TeamColor team(ServerPlayer player) {
        return game().getTeams().getTeam(player).getColor();
    }

    /**
     * True when a text display in the lobby has a player sprite with this player's UUID among its
     * text's siblings.
     */
    static boolean boardShows(ServerPlayer player) {
        return entities(lobby()).stream().filter(e -> e instanceof Display.TextDisplay)
                .flatMap(e -> ((Display.TextDisplay) e).getText().getSiblings().stream())
                .anyMatch(c -> c.getContents() instanceof Component.Contents.Sprite s && s.sprite().player().id().equals(player.getUUID()));
    }

    @Test
    @Order(1)
    void job03_gameStartWritesDefaultSettingsAndSpawnsTheLobbyMenus() throws Exception {
        String config = Files.readString(Path.of("config/xrush/config.json"));
        // These are the default global values written when the game starts.
        assertTrue(config.contains("\"spreadDistance\": 128") && config.contains("\"respawnInventory\": 1") && config.contains("\"pvpEnabled\": true"), config);
        assertTrue(Files.readString(Path.of("config/xrush/modes/death_rush.json")).contains("\"roundDurationSeconds\": 900"));
        // "15m 00s" is the 900-second Death Rush default from the mode file read above.
        assertTrue(lobbyTexts().containsAll(List.of("START", "Global Settings", "Game Mode", "Death Rush", "Item Rush", "Item Shuffle",
                "Time Limit", "15m 00s", "Team Red", "Team Orange", "Modded by: ModDeveloper", "Lobby built by: BuilderOne and BuilderTwo")), lobbyTexts().toString());
        assertEquals(List.of("ModDeveloper", "BuilderOne", "BuilderTwo"), entities(lobby()).stream()
                .filter(e -> e instanceof ShoutoutNPC).map(e -> e.getCustomName().getString()).toList());
    }

    @Test
    @Order(2)
    void job04_joiningPlayersTakeTheFirstEmptyTeamAndAreResetAtTheLobbySpawn() {
        ServerPlayer ada = join("Ada");
        // Ben is built and dirtied before placeNewPlayer, so the assertions can show that joining
        // resets every one of these values.
        ServerPlayer ben = player("Ben");
        ben.setHealth(3);
        ben.getFoodData().setFoodLevel(2);
        ben.setRemainingFireTicks(80);
        ben.getActiveEffects().put("speed", 100);
        ben.setGameMode(GameType.CREATIVE);
        ben.setExperienceLevels(5);
        ben.getInventory().add(new ItemStack(DIAMOND));
        server.getPlayerList().placeNewPlayer(ben);

        assertEquals(TeamColor.RED, team(ada));
        // Ada took Red, so Ben gets the next empty team, Blue.
        assertEquals(TeamColor.BLUE, team(ben));
        assertTrue(chat(ada).getLast().endsWith("Ben joined Team Blue"));
        assertTrue(boardShows(ben));
        assertSame(lobby(), ben.level());
        assertEquals(SPAWN, ben.position());
        // Full health and food, no fire, level 0, no effects, survival mode and an empty first
        // slot.
        assertEquals(List.of(20f, 20, 0, 0, true, GameType.SURVIVAL, true), List.of(ben.getHealth(), ben.getFoodData().getFoodLevel(),
                ben.getRemainingFireTicks(), ben.experienceLevel, ben.getActiveEffects().isEmpty(), ben.gameMode(), ben.getInventory().getItem(0).isEmpty()));
        assertEquals(new BlockPos(0, 11, 0), ben.getRespawnConfig().respawnData().globalPos().pos());

        // Leaving removes the player from both the game's team and the scoreboard team.
        server.getPlayerList().remove(ben);
        assertNull(game().getTeams().getTeam(ben));
        assertNull(server.getScoreboard().getPlayersTeam("Ben"));
    }

    @Test
    @Order(3)
    void job05_clickingATeamOnTheBoardMovesThePlayerThere() {
        ServerPlayer cid = join("Cid");
        // Cid gets Blue because Ben's leaving emptied it again.
        assertEquals(TeamColor.BLUE, team(cid));
        click(cid, "Team Yellow");
        assertEquals(TeamColor.YELLOW, team(cid));
        assertFalse(game().getTeams().getTeam(TeamColor.BLUE).getPlayers().contains(cid.getUUID()));
        // Scoreboard team names are "t_" followed by the colour.
        assertEquals("t_yellow", server.getScoreboard().getPlayersTeam("Cid").getName());
        assertTrue(chat(cid).getLast().endsWith("Cid joined Team Yellow"));
    }

    @Test
    @Order(4)
    void job06_theSettingsMenuChangesModeTimeSpreadPvpAndInventoriesForAGamemaster() {
        GlobalSettings settings = game().getGlobalSettings();
        ServerPlayer op = join("Op");
        op.setPermissions(LevelBasedPermissionSet.GAMEMASTER);
        ServerPlayer guest = join("Guest");

        click(guest, "Item Rush");
        // Guest is not a gamemaster, so on a dedicated server the click changes nothing.
        assertEquals(GameModeType.DEATH_RUSH, game().getGameModeType(), "no gamemaster on a dedicated server");
        click(op, "Item Shuffle");
        assertEquals("Coming soon!", chat(op).getLast());
        assertEquals(GameModeType.DEATH_RUSH, game().getGameModeType());
        click(op, "Item Rush");
        assertEquals(GameModeType.ITEM_RUSH, game().getGameModeType());
        // Choosing a mode turns its button green and writes that mode's config file.
        assertSame(Blocks.GREEN_CONCRETE, button("Item Rush").getBackgroundDisplay().getBlockState().getBlock());
        assertTrue(Files.exists(Path.of("config/xrush/modes/item_rush.json")));

        // A plain + adds 15 seconds and a shifted - takes away a minute: 15m 00s, then 15m 15s,
        // then 14m 15s.
        click(op, "+");
        assertTrue(lobbyTexts().contains("15m 15s"));
        op.setShiftKeyDown(true);
        click(op, "-");
        op.setShiftKeyDown(false);
        assertTrue(lobbyTexts().contains("14m 15s"));

        click(op, "Global Settings");
        // The default spread of 128 blocks is shown as 8 chunks, at 16 blocks per chunk.
        assertTrue(lobbyTexts().containsAll(List.of("Mode Settings", "Spawn Spread", "8 chunks", "PvP", "Enabled", "Reset inventory")));
        assertFalse(lobbyTexts().contains("Time Limit"));
        click(op, "-");
        click(op, "-");
        // Two steps down reach "Nearby", and one step up from there gives 64 blocks, shown as 4
        // chunks.
        assertTrue(lobbyTexts().contains("Nearby"));
        click(op, "+");
        assertEquals(64, settings.getSpreadDistance());
        assertTrue(lobbyTexts().contains("4 chunks"));
        click(op, "Enabled");
        assertFalse(settings.isPvpEnabled());
        click(op, "Reset inventory");
        // Each click on the inventory button moves it to the next mode, here from the default
        // RESET to DROP.
        assertEquals(RespawnInventory.DROP, settings.getRespawnInventory());
        click(op, "Edit contents");
        // The chest menu is backed by the template container itself, so edits go straight into the
        // settings.
        assertSame(settings.getDefaultInventory(), ((ChestMenu) op.containerMenu).getContainer());
        assertEquals("Edit Default Inventory", op.getOpenedMenuTitle().getString());

        click(guest, "Modded by: ModDeveloper");
        // Shoutout clicks are not settings, so the guest may use them, and the handle goes to the
        // clicker's chat.
        assertTrue(chat(guest).contains("  @mod_developer"));

        // Death Rush, RESET and PvP on are put back for the tests that follow.
        click(op, "Mode Settings");
        click(op, "Death Rush");
        settings.setRespawnInventory(RespawnInventory.RESET);
        settings.setPvpEnabled(true);
    }

    @Test
    @Order(5)
    void job10_outsideARoundPlayersAndMannequinsTakeNoDamageAndTheVoidReturnsToSpawn() {
        ServerPlayer dan = join("Dan");
        assertFalse(dan.hurt(new DamageSource(DamageTypes.GENERIC, null), 5));
        assertEquals(20, dan.getHealth());
        // Outside a round, damage is refused, health stays full and death is not allowed.
        assertFalse(game().allowDeath(dan, new DamageSource(DamageTypes.GENERIC, null), 100));
        ShoutoutNPC npc = (ShoutoutNPC) entities(lobby()).stream().filter(e -> e instanceof ShoutoutNPC).findFirst().orElseThrow();
        npc.hurt(new DamageSource(DamageTypes.GENERIC, dan), 100);
        assertEquals(20, npc.getHealth());

        // Below the lobby at y -70, void damage is refused and the player is sent back to SPAWN.
        dan.teleportTo(lobby(), 40, -70, 40, Set.of(), 0, 0, true);
        assertFalse(dan.hurt(new DamageSource(DamageTypes.FELL_OUT_OF_WORLD, null), 4));
        assertEquals(SPAWN, dan.position());
    }

    @Test
    @Order(6)
    void job11_onlyCreativePlayersBreakLobbyBlocks() {
        ServerPlayer eve = join("Eve");
        BlockPos pos = new BlockPos(2, 10, 2);
        // Flag 3 updates neighbours and sends the change to clients; a survival player cannot
        // break the block, but a creative one can.
        lobby().setBlock(pos, Blocks.GRAY_CONCRETE.defaultBlockState(), 3);
        assertFalse(eve.destroyBlock(pos));
        assertSame(Blocks.GRAY_CONCRETE, lobby().getBlockState(pos).getBlock());
        eve.setGameMode(GameType.CREATIVE);
        assertTrue(eve.destroyBlock(pos));
        assertTrue(lobby().getBlockState(pos).isAir());
    }

    @Test
    @Order(7)
    void job12_respawnResetsKeepsOrDropsTheInventoryAsSet() {
        GlobalSettings settings = game().getGlobalSettings();
        settings.getDefaultInventory().setItem(0, new ItemStack(DIAMOND, 3));
        // A fresh player who respawns under RESET gets a tagged copy of the template's 3 diamonds.
        ServerPlayer fay = server.getPlayerList().respawn(join("Fay"), false);
        assertSame(DIAMOND, fay.getInventory().getItem(0).getItem());
        assertTrue(Game.isDefaultItem(fay.getInventory().getItem(0)));
        assertFalse(Game.isDefaultItem(settings.getDefaultInventory().getItem(0)), "the template stays untagged");

        settings.setRespawnInventory(RespawnInventory.KEEP);
        fay.getInventory().setItem(5, new ItemStack(DIAMOND));
        fay.setExperienceLevels(4);
        fay.setScore(9);
        fay = server.getPlayerList().respawn(fay, false);
        // KEEP keeps the items, the experience level and the score through a respawn.
        assertEquals(List.of(true, 4, 9), List.of(fay.getInventory().getItem(5).getItem() == DIAMOND, fay.experienceLevel, fay.getScore()));

        settings.setRespawnInventory(RespawnInventory.DROP);
        fay = server.getPlayerList().respawn(fay, false);
        // DROP empties both slot 0 and slot 5.
        assertTrue(fay.getInventory().getItem(0).isEmpty() && fay.getInventory().getItem(5).isEmpty());

        settings.setRespawnInventory(RespawnInventory.RESET);
        // Passing true (return from the End) with RESET hands nothing out; the template slot is
        // then cleared for later tests.
        fay = server.getPlayerList().respawn(fay, true);
        assertTrue(fay.getInventory().getItem(0).isEmpty(), "back from the end: nothing handed out");
        settings.getDefaultInventory().setItem(0, ItemStack.EMPTY);
    }

    @Test
    @Order(8)
    void teamsFillEmptyTeamsFirstThenTheSmallestAndRankTiesTogether() {
        leaveAll();
        List<ServerPlayer> players = java.util.stream.IntStream.range(0, 9).mapToObj(i -> join("P" + i)).toList();
        // After leaveAll, the first eight joins fill each colour once in TeamColor order. The
        // ninth goes to Red, the first of the equally smallest teams.
        assertEquals(List.of(TeamColor.values()), players.subList(0, 8).stream().map(LobbyTest::team).toList());
        assertEquals(TeamColor.RED, team(players.get(8)));

        Teams teams = game().getTeams();
        // Red (P0) and Blue (P1) each score "a" and "b" for 2. P8 is on Red, which already has
        // "a", and a UUID without a team scores nothing.
        for (String collect : List.of("a", "b")) {
            assertTrue(teams.collect(players.get(0).getUUID(), collect));
            assertTrue(teams.collect(players.get(1).getUUID(), collect));
        }
        assertFalse(teams.collect(players.get(8).getUUID(), "a"), "the team has it already");
        assertFalse(teams.collect(UUID.randomUUID(), "c"), "no team");
        assertTrue(teams.collect(players.get(2).getUUID(), "a"));
        Map<Integer, List<Teams.Entry>> board = teams.getLeaderboard();
        // Yellow (P2) has 1 and every other team has 0. Ranks are dense, so tied teams share one
        // rank and the next rank follows on: Red and Blue are 1, Yellow is 2, the rest are 3.
        assertEquals(Set.of(1, 2, 3), board.keySet());
        assertEquals(List.of(TeamColor.RED, TeamColor.BLUE), board.get(1).stream().map(Teams.Entry::color).toList());
        assertEquals(List.of(TeamColor.YELLOW), board.get(2).stream().map(Teams.Entry::color).toList());
        // Teams tied for the lead are named together; after reset no team has scored.
        assertEquals("Team Red,  P1 tie with 2 unique deaths.", teams.buildWinner().getString());
        teams.reset();
        assertEquals("No one scored a unique collect this round.", teams.buildWinner().getString());
    }

    @Test
    @Order(9)
    void job13_continueRequestsAreCountedAtTheEndAndBringEveryoneBack() {
        leaveAll();
        ServerPlayer gus = join("Gus");
        ServerPlayer hal = join("Hal");
        fromClient(gus, ContinuePayload.INSTANCE);
        // A continue request outside the ending state sends no update.
        assertTrue(received(gus, ContinueUpdatePayload.class).isEmpty(), "only counted while ending");

        game().switchState(new EndingState(game()));
        fromClient(gus, ContinuePayload.INSTANCE);
        // During the ending, each request sends everyone the count as (votes, players): here 1 of
        // 2.
        assertEquals(new ContinueUpdatePayload(1, 2), last(gus, ContinueUpdatePayload.class));
        assertEquals(new ContinueUpdatePayload(1, 2), last(hal, ContinueUpdatePayload.class));
        tick(200);
        // With one vote of two, 200 ticks are not enough to leave the ending state.
        assertInstanceOf(EndingState.class, game().getGameState());
        fromClient(hal, ContinuePayload.INSTANCE);
        assertEquals(new ContinueUpdatePayload(2, 2), last(gus, ContinueUpdatePayload.class));
        tick(200);
        // Once both players have voted, the game is back in the lobby within 200 ticks.
        assertInstanceOf(LobbyState.class, game().getGameState());
    }

    @Test
    @Order(10)
    void joiningIsRefusedWhileEndingAndWhileRunningWithoutATeam() {
        ServerPlayer ivy = join("Ivy");
        game().switchState(new EndingState(game()));
        ServerPlayer late = join("Late");
        // While the game is ending, a new player is disconnected with this reason and is not in
        // the player list.
        assertEquals("Game is ending! Please wait for next round!", late.connection.getDisconnectReason().getString());
        assertFalse(server.getPlayerList().getPlayers().contains(late));
        TeamColor before = team(ivy);
        click(ivy, "Team Pink");
        // Team board clicks change nothing outside the lobby.
        assertEquals(before, team(ivy), "the board works in the lobby only");

        game().switchState(new RunningState(game()));
        assertEquals("Game is running! Please wait for next round!", join("Joe").connection.getDisconnectReason().getString());
        server.getPlayerList().remove(ivy);
        ServerPlayer back = join("Ivy");
        // While a round runs, only players who already have a team get in, and they keep that
        // team.
        assertNull(back.connection.getDisconnectReason(), "a player with a team may rejoin");
        assertEquals(before, team(back));
    }
}
