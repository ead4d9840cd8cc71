/*
 * Plays one Death Rush round on the test host: portals between the arena levels, PvP and block
 * breaking, then scoring by distinct death messages, up to the winner announcement. All tests
 * share the round and the three players set up in startRound, and they run in @Order sequence
 * because each one builds on the health, scores and respawns left by the one before.
 */
package eu.velmeza;

import static eu.velmeza.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.velmeza.game.states.EndingState;
import eu.velmeza.game.team.TeamColor;
import eu.velmeza.game.team.Teams;
import eu.velmeza.network.NotificationPayload;
import eu.velmeza.network.TabSyncScores;
import eu.velmeza.world.ArenaManager;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalBlock;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * A running Death Rush round, started with PvP off: Ada and Cy on Team Red, Bo on Team Blue.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeathRushTest {
    static ServerPlayer ada;
    static ServerPlayer bo;
    static ServerPlayer cy;

    @BeforeAll
    static void startRound() throws Exception {
        start(false);
        ada = join("Ada");
        bo = join("Bo");
        cy = join("Cy");
        // Joining fills the first empty team, so Cy is moved to Red through the board; the next
        // two clicks switch PvP from its default of on to off before the round begins.
        click(cy, "Team Red");
        click(ada, "Global Settings");
        click(ada, "Enabled");
        TestHost.startRound(ada);
    }

    /**
     * Turns the latest scoreboard sync Bo received into a map of colour to score for the teams on
     * one rank; rank 1 is the leader, and teams with equal scores share a rank.
     */
    static Map<TeamColor, Integer> rank(int rank) {
        return last(bo, TabSyncScores.class).scores().get(rank).stream().collect(java.util.stream.Collectors.toMap(Teams.Entry::color, Teams.Entry::score));
    }

    /**
     * Every notification text Bo has received, oldest first; the test compares only the last one
     * or the count.
     */
    static List<String> notifications() {
        return received(bo, NotificationPayload.class).stream().map(n -> n.message().getString()).toList();
    }

    @Test
    @Order(1)
    void job14_portalsLeadBetweenTheArenaLevels() {
        ServerLevel overworld = server.getLevel(ArenaManager.OVERWORLD);
        ServerLevel nether = server.getLevel(ArenaManager.NETHER);
        ServerLevel end = server.getLevel(ArenaManager.END);
        NetherPortalBlock netherPortal = (NetherPortalBlock) Blocks.NETHER_PORTAL;
        EndPortalBlock endPortal = (EndPortalBlock) Blocks.END_PORTAL;
        BlockPos pos = new BlockPos(0, 65, 0);
        assertSame(nether, netherPortal.getPortalDestination(overworld, ada, pos));
        assertSame(overworld, netherPortal.getPortalDestination(nether, ada, pos));
        // A nether portal in the lobby also leads into the arena overworld.
        assertSame(overworld, netherPortal.getPortalDestination(lobby(), ada, pos));
        assertSame(end, endPortal.getPortalDestination(overworld, ada, pos));
        assertSame(overworld, endPortal.getPortalDestination(end, ada, pos));
    }

    @Test
    @Order(2)
    void inARunningRoundPlayersHitEachOtherOnlyWithPvPOnAndBreakArenaBlocks() {
        ada.attack(bo);
        // With PvP off the hit does nothing and health stays at the full 20.
        assertEquals(20, bo.getHealth(), "PvP off");
        ((ServerLevel) bo.level()).getGameRules().set(GameRules.PVP, true, server);
        // Once the PVP rule is on in Bo's level, the same bare-handed attack takes 1 point, 20 to
        // 19.
        ada.attack(bo);
        assertEquals(19, bo.getHealth());
        // Unlike in the lobby, a survival player may break arena blocks, here the one under Bo's
        // feet.
        assertTrue(bo.destroyBlock(new BlockPos((int) bo.getX(), 64, (int) bo.getZ())));
    }

    @Test
    @Order(3)
    void job08_eachDifferentDeathMessageCountsOncePerTeamAndTheLeaderWins() {
        DamageSource lava = new DamageSource(DamageTypes.LAVA, null);
        ada.hurt(lava, 100);
        assertTrue(ada.isDeadOrDying());
        assertEquals("☠ | Ada tried to swim in lava", chat(ada).getLast());
        assertEquals(Map.of(TeamColor.RED, 1), rank(1));
        assertTrue(notifications().getLast().endsWith("Team Red died uniquely"));

        // Blue's first death ties with Red at 1, so both share rank 1.
        bo.hurt(new DamageSource(DamageTypes.GENERIC, null), 100);
        assertEquals(Map.of(TeamColor.RED, 1, TeamColor.BLUE, 1), rank(1));
        assertTrue(notifications().getLast().endsWith(" Bo] is in the lead with 1 unique deaths!"), notifications().toString());
        cy.hurt(lava, 100);
        // Red now has 2: Cy's lava message names Cy, so it is a different message from Ada's.
        assertEquals(Map.of(TeamColor.RED, 2), rank(1), "a teammate's message differs by name");
        int notified = notifications().size();
        // respawn returns a new player object, and the test keeps using the one it returns.
        ServerPlayer again = server.getPlayerList().respawn(ada, false);
        again.hurt(lava, 100);
        assertEquals(notified, notifications().size(), "the same player's same death again scores nothing");

        again = server.getPlayerList().respawn(again, false);
        again.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK, bo), 100);
        assertEquals("☠ | Ada was slain by Bo", chat(ada).getLast());
        again = server.getPlayerList().respawn(again, false);
        again.hurt(new DamageSource(DamageTypes.FELL_OUT_OF_WORLD, null), 100);
        assertEquals("☠ | Ada fell out of the world", chat(ada).getLast());
        // Two new messages for Ada bring Red to 4 (lava, Cy's lava, slain, fell), which leaves
        // Blue alone on rank 2.
        assertEquals(Map.of(TeamColor.RED, 4), rank(1));
        assertEquals(Map.of(TeamColor.BLUE, 1), rank(2));

        // Waits up to 1200 ticks for the ending state, then checks that the final chat line names
        // Red with its 4 points.
        tickUntil(EndingState.class, 1200);
        assertTrue(chat(bo).getLast().endsWith("Team Red wins with 4 unique deaths."));
    }
}
