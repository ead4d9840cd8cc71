/*
 * Plays one Item Rush round with Ann and Cat on Red and Ben on Blue. Start items never score. An
 * item type counts only the first time any member of a team gets it. Only that team's members get
 * the collected payload, while the other players see a notification and the new leaderboard.
 */
package eu.velmeza;

import static eu.velmeza.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.velmeza.game.team.TeamColor;
import eu.velmeza.network.ItemCollectedPayload;
import eu.velmeza.network.NotificationPayload;
import eu.velmeza.network.TabSyncScores;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ItemRushTest {
    static final Item DIAMOND = Item.byId(Identifier.withDefaultNamespace("diamond"));

    @Test
    void job09_eachNewItemCountsOncePerTeamButStartItemsNever() throws Exception {
        start(false);
        ServerPlayer ann = join("Ann");
        ServerPlayer ben = join("Ben");
        ServerPlayer cat = join("Cat");
        click(cat, "Team Red");
        click(ann, "Item Rush");
        // Putting bread in the default inventory before the start means every player begins with
        // start items.
        game().getGlobalSettings().getDefaultInventory().setItem(0, new ItemStack(Item.byId(Identifier.withDefaultNamespace("bread")), 4));
        startRound(ann);

        // A copy of the start stack reaches the inventory through setItem and keeps its start-item
        // tag, so Red's score stays 0.
        ann.getInventory().setItem(9, ann.getInventory().getItem(0).copy());
        assertEquals(0, game().getTeams().getTeam(TeamColor.RED).getScore(), "start items never count");

        ann.getInventory().add(new ItemStack(DIAMOND));
        // Cat is Ann's teammate, so her diamond scores nothing; each of them still receives the
        // single payload from Ann's diamond.
        cat.getInventory().add(new ItemStack(DIAMOND));
        List<ItemCollectedPayload> expected = List.of(new ItemCollectedPayload("minecraft:diamond"));
        assertEquals(expected, received(ann, ItemCollectedPayload.class));
        assertEquals(expected, received(cat, ItemCollectedPayload.class), "once, for the first diamond");
        assertTrue(received(ben, ItemCollectedPayload.class).isEmpty());
        assertTrue(received(ben, NotificationPayload.class).getFirst().message().getString().endsWith("Team Red collected unique item"));
        assertEquals(TeamColor.RED, last(ben, TabSyncScores.class).scores().get(1).getFirst().color());
        assertEquals(1, last(ben, TabSyncScores.class).scores().get(1).getFirst().score());
    }
}
