/*
 * Keeps one team's roster and its progress in the round. Players are stored by UUID in join order,
 * along with their plain-text names. Each join or leave is copied onto the backing scoreboard
 * team, keyed by that name. The score is the number of distinct collected strings, so a repeat
 * never adds a point. `reset` clears the collection and the spawn point but keeps the roster, and
 * `teleportToSpawn` needs a spawn point set whenever the team has players.
 */
package eu.velmeza.game.team;

import eu.velmeza.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.objects.PlayerSprite;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.scores.PlayerTeam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Getter
public class Team {
    private final @NotNull TeamColor color;
    /**
     * Join order matters: `displayName` reads the first UUID when the team has exactly one player.
     */
    private final @NotNull List<UUID> players = new ArrayList<>();
    /**
     * Read only by `displayName`, to label a one-player team with that player's name.
     */
    private final @NotNull Map<UUID, String> names = new HashMap<>();
    /**
     * Set semantics make collecting idempotent for each type string, and its size is the score.
     */
    private final @NotNull Set<String> collected = new HashSet<>();
    private final @NotNull PlayerTeam playerTeam;
    @Setter
    private @Nullable GlobalPos defaultSpawnPoint;

    public Team(@NotNull TeamColor color, @NotNull PlayerTeam playerTeam) {
        this.color = color;
        this.playerTeam = playerTeam;
    }

    /**
     * Players and names are left alone, so the roster carries over into the next round.
     */
    public void reset() {
        collected.clear();
        defaultSpawnPoint = null;
    }

    public void assignPlayer(@NotNull ServerPlayer player) {
        players.add(player.getUUID());
        names.put(player.getUUID(), player.getPlainTextName());

        // Scoreboard membership is keyed by the player's plain-text name, not the UUID, which is
        // why removal passes the name too.
        playerTeam.getScoreboard().addPlayerToTeam(player.getPlainTextName(), playerTeam);
    }

    public void removePlayer(@NotNull ServerPlayer player) {
        // A `UUID` argument resolves to `List.remove(Object)`, which drops the first matching
        // element rather than removing by index.
        players.remove(player.getUUID());
        names.remove(player.getUUID());

        playerTeam.getScoreboard().removePlayerFromTeam(player.getPlainTextName());
    }

    /**
     * Returns true only the first time a type is added. For example, collecting "a", "a", "b"
     * returns true, false, true and leaves a score of 2.
     */
    public boolean collect(@NotNull String type) {
        return collected.add(type);
    }

    public int getScore() {
        return collected.size();
    }

    /**
     * Returns an unmodifiable copy, so callers cannot change the score through it. Lombok does not
     * generate this getter because it is written out here.
     */
    public @NotNull Set<String> getCollected() {
        return Set.copyOf(collected);
    }

    /**
     * A team of exactly one player shows a head sprite, a space and the name in the team colour. A
     * team with zero or several players falls back to "Team <Name>".
     */
    public @NotNull MutableComponent displayName() {
        if (players.size() == 1) {
            var uuid = players.getFirst();
            return Component.object(new PlayerSprite(ResolvableProfile.createUnresolved(uuid), true)).withStyle(ChatFormatting.WHITE)
                    .append(Component.literal(" ").withStyle(ChatFormatting.WHITE))
                    .append(Component.literal(names.get(uuid)).withStyle(color.getColor()));
        } else {
            return color.getDisplayName();
        }
    }

    public void teleportToSpawn(@NotNull ServerLevel world) {
        // This check comes before the spawn check, so a team with no players never needs a spawn
        // point.
        if (players.isEmpty())
            return;

        if (defaultSpawnPoint == null)
            throw new IllegalArgumentException("Team " + color + " does not have a spawn point set!");

        for (var uuid : players) {
            var player = world.getServer().getPlayerList().getPlayer(uuid);

            // Players who are offline are skipped, and the rest of the team is still handled.
            if (player == null)
                continue;

            player.stopRiding();
            // Sets the spawn point as the player's respawn location, so later deaths bring them
            // back to the same spot.
            player.setRespawnPosition(new ServerPlayer.RespawnConfig(new LevelData.RespawnData(defaultSpawnPoint, 0, 0), true), false);
            // Adding 0.5 centres the player on the block in X and Z, and passing the current
            // rotation keeps the direction they face.
            player.teleportTo(world, defaultSpawnPoint.pos().getX() + 0.5, defaultSpawnPoint.pos().getY(), defaultSpawnPoint.pos().getZ() + 0.5, Set.of(), player.getYRot(), player.getXRot(), true);
            player.clearFreeze();
            player.clearFire();
            // Food is reset to 20 with saturation 5 and health to maximum, so every player starts
            // from the same state.
            player.getFoodData().setFoodLevel(20);
            player.getFoodData().setSaturation(5);
            player.setHealth(player.getMaxHealth());

            Utils.noMove(player);
        }
    }
}
