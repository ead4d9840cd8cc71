/*
 * Owns one `Team` for every `TeamColor` and creates a matching scoreboard team for each when
 * constructed. It also keeps a rank-to-entries leaderboard, which `recalculate` rebuilds from
 * scratch and sends to every game player after each score or roster change. `collect` credits the
 * collector's team, announces the collect, recalculates and announces a new leader. The join and
 * leave methods move players between teams and then recalculate. Spawning runs in two steps:
 * `calculateSpawnPoints` spreads the occupied teams, then `teleportToSpawn` moves them.
 */
package eu.velmeza.game.team;

import eu.velmeza.Utils;
import eu.velmeza.game.Game;
import eu.velmeza.game.SpreadPlayers;
import eu.velmeza.game.modes.GameModeType;
import eu.velmeza.network.TabSyncScores;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.DoubleConsumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import oshi.annotation.concurrent.Immutable;

public class Teams {
    private final @NotNull Game game;
    /**
     * An `EnumMap` iterates in declaration order, so `fallbackJoin` tries RED first, then BLUE,
     * and so on.
     */
    private final @NotNull Map<TeamColor, Team> map = new EnumMap<>(TeamColor.class);

    /**
     * Maps rank (starting at 1) to the entries holding that rank. It lists only teams with players
     * and is replaced whole by `recalculate`.
     */
    private final @NotNull Map<Integer, List<Entry>> leaderboard = new HashMap<>();

    public Teams(@NotNull Game game) {
        this.game = game;

        // Prepare teams
        var scoreboard = game.getServer().getScoreboard();

        for (var color : TeamColor.values()) {
            var playerTeam = scoreboard.addPlayerTeam(color.teamName());
            playerTeam.setColor(color.getColor());

            map.put(color, new Team(color, playerTeam));
        }
    }

    /**
     * Teams are sorted by score, highest first. `Stream.sorted` is stable on this ordered stream,
     * so tied teams stay in enum order within a rank.
     */
    public void recalculate() {
        leaderboard.clear();

        // Collect and sort
        List<Entry> sortedEntries = get().stream()
                .filter(team -> !team.getPlayers().isEmpty())
                .map(Entry::new)
                .sorted(Comparator.comparingInt(Entry::score).reversed())
                .toList();

        // Build in correct order (tie means same rank)
        int rank = 1;
        Integer previousScore = null;
        for (Entry entry : sortedEntries) {
            // Ranks are dense: the rank goes up by one only when the score drops. Scores 5, 5, 3,
            // 0 give rank 1 to both fives, rank 2 to the 3 and rank 3 to the 0.
            if (previousScore != null && entry.score() < previousScore) {
                rank++;
            }
            leaderboard.computeIfAbsent(rank, k -> new ArrayList<>()).add(entry);
            previousScore = entry.score();
        }

        // Sync
        broadcastSync();
    }

    public void broadcastSync() {
        var payload = new TabSyncScores(leaderboard);
        for (var player : game.getPlayers()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    @Immutable
    public @NotNull Map<Integer, List<Entry>> getLeaderboard() {
        // The outer map is an unmodifiable copy, but the lists inside are the same objects the
        // leaderboard holds.
        return Map.copyOf(leaderboard);
    }

    @Immutable
    public @NotNull List<Team> get() {
        // A fresh list in enum order, holding all eight teams including empty ones.
        return map.values().stream().toList();
    }

    public @NotNull Team getTeam(@NotNull TeamColor teamColor) {
        // Never null, because the constructor fills an entry for every colour.
        return map.get(teamColor);
    }

    public @Nullable Team getTeam(@NotNull ServerPlayer player) {
        return getTeam(player.getUUID());
    }

    /**
     * A linear scan that returns the first team whose roster holds the UUID, or null if none does.
     */
    public @Nullable Team getTeam(@NotNull UUID playerId) {
        for (var team : map.values()) {
            if (team.getPlayers().contains(playerId)) {
                return team;
            }
        }

        return null;
    }

    public void reset() {
        map.forEach((teamColor, team) -> team.reset());

        recalculate();
    }

    public boolean collect(@NotNull UUID playerId, @NotNull String type) {
        var team = getTeam(playerId);

        if (team == null)
            return false;

        // Captured before the collect, so the announcement below fires only when this collect
        // moves the team into first place.
        var wasFirst = isFirst(team);

        if (!team.collect(type))
            return false;

        // Collect notification
        game.notification(team.displayName().append(game.getGameModeType().formatCollectNotification(type).withStyle(ChatFormatting.WHITE)));

        // Recalculate scores (leaderboard)
        recalculate();
        // The collecting team has a player, so after `recalculate` rank 1 exists. The empty check
        // only guards a roster with no players.
        var bestScore = leaderboard.isEmpty() ? 0 : leaderboard.get(1).getFirst().score;

        // Announce when the team takes the lead
        if (!wasFirst && isFirst(team)) {
            // `isFirst` also counts ties, so drawing level with the leader triggers this message
            // too.
            game.notification(Component.literal("[").withStyle(ChatFormatting.YELLOW)
                    .append(team.displayName())
                    .append(Component.literal("] is in the lead with " + bestScore + " unique " + (game.getGameModeType() == GameModeType.DEATH_RUSH ? "deaths" : "items") + "!").withStyle(ChatFormatting.YELLOW))
            );
        }

        return true;
    }

    /**
     * True when the team's score equals the rank-1 score, so every tied leader counts. It is false
     * when the leaderboard is empty, and it reads the last recalculated leaderboard.
     */
    public boolean isFirst(@NotNull Team team) {
        var entries = leaderboard.get(1);

        return entries != null && entries.getFirst().score() == team.getScore();
    }

    /**
     * Lists every rank-1 team, separated by commas when there is a tie; when the best score is 0 no
     * one scored.
     */
    public @NotNull MutableComponent buildWinner() {
        var winners = leaderboard.get(1);

        // With no ranked teams, or a best score of 0 (e.g. every team has 0), the round reports
        // that no one scored.
        if (winners == null || winners.isEmpty() || winners.getFirst().score() == 0) {
            return Component.literal("No one scored a unique collect this round.");
        }

        var bestScore = winners.getFirst().score;
        var gameMode = game.getGameModeType();

        if (winners.size() == 1) {
            return winners.getFirst().displayName.copy().append(Component.literal(" wins with " + bestScore + " unique " + (gameMode == GameModeType.DEATH_RUSH ? "deaths" : "items") + ".").withStyle(ChatFormatting.YELLOW));
        } else {
            var text = Component.empty();

            // Names are joined with yellow commas, e.g. "Team Red, Team Blue tie with 4 unique
            // items."
            for (int i = 0; i < winners.size(); i++) {
                var winner = winners.get(i);
                text.append(winner.displayName);

                if (i != winners.size() - 1) {
                    text.append(Component.literal(", ").withStyle(ChatFormatting.YELLOW));
                }
            }

            text.append(Component.literal(" tie with " + bestScore + " unique " + (gameMode == GameModeType.DEATH_RUSH ? "deaths" : "items") + ".").withStyle(ChatFormatting.YELLOW));

            return text;
        }
    }

    /**
     * Does nothing if the player already has a team. Otherwise it picks the first empty team in
     * enum order, and only then the team with the fewest players.
     */
    public void fallbackJoin(@NotNull ServerPlayer player) {
        if (getTeam(player) != null) // We already have some team
            return;

        // Find empty team
        for (var team : map.values()) {
            if (team.getPlayers().isEmpty()) {
                team.assignPlayer(player);
                onTeamJoined(player, team.getColor());
                return;
            }
        }

        // Find least populated team
        var leastPopulated = map.values().stream().min(Comparator.comparingInt(team -> team.getPlayers().size())).orElseThrow();
        leastPopulated.assignPlayer(player);
        onTeamJoined(player, leastPopulated.getColor());
    }

    /**
     * Recalculating here picks up the team's new label (a one-player team shows the player's name)
     * and any team that just became occupied.
     */
    private void onTeamJoined(@NotNull ServerPlayer player, @NotNull TeamColor color) {
        recalculate();
        Utils.broadcast(game.getServer(), Utils.playerName(player).append(Component.literal(" joined ").withStyle(ChatFormatting.GRAY)).append(color.getDisplayName()));
        game.getArenaManager().getTeamMenu().update();
    }

    public void joinTeam(@NotNull ServerPlayer player, @NotNull TeamColor teamColor) {
        // Leave the old team
        Team team = getTeam(player);
        if (team != null) {
            // Picking the team the player is already on returns early, with no message and no
            // recalculation.
            if (team.getColor() == teamColor) return;
            team.removePlayer(player);
        }

        // Join the new team
        Team newTeam = getTeam(teamColor);
        newTeam.assignPlayer(player);
        onTeamJoined(player, teamColor);
    }

    public void leaveTeam(@NotNull ServerPlayer player) {
        // Leave the old team
        Team team = getTeam(player);
        if (team == null) return;
        team.removePlayer(player);
        // Unlike joining, leaving only recalculates: there is no chat broadcast and no team menu
        // update.
        recalculate();
    }

    public @NotNull CompletableFuture<Void> calculateSpawnPoints(@NotNull SpreadPlayers spread,
                                                                 @NotNull DoubleConsumer progressIndicator) {
        // Only teams with players are passed to the spread. Empty teams need no spawn point,
        // because `Team.teleportToSpawn` returns early for them.
        return spread.spreadAsync(map.values().stream().filter((team) -> !team.getPlayers().isEmpty()).toList(),
            game.getGlobalSettings().getSpreadDistance(),
            progressIndicator
        );
    }

    public void teleportToSpawn() {
        var world = game.getArenaManager().getArenaOverworld();

        // Goes through all eight teams; a team without players returns before its spawn point is
        // checked.
        map.forEach((teamColor, team) -> {
            team.teleportToSpawn(world);
        });
    }

    /**
     * A snapshot taken when `recalculate` runs, so the display name and score stay as they were
     * until the next recalculation.
     */
    public record Entry(
            @NotNull TeamColor color,
            @NotNull Component displayName,
            int score
    ) {
        public Entry(@NotNull Team team) {
            this(team.getColor(), team.displayName(), team.getScore());
        }

        /**
         * Wire format: a varint rank count, then for each rank a varint rank, a varint entry
         * count, and per entry a colour ordinal, a component and a varint score. For example, {1:
         * [Red with 4]} encodes as 1, 1, 1, 0, <Red's component>, 4.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Map<Integer, List<Entry>>> MAP_CODEC = new StreamCodec<>() {
            @Override
            public @NotNull Map<Integer, List<Entry>> decode(@NotNull RegistryFriendlyByteBuf buf) {
                var size = buf.readVarInt();
                Map<Integer, List<Entry>> map = new ConcurrentHashMap<>(size);

                // Read entries -> read & add to list on a key
                for (int i = 0; i < size; i++) {
                    var rank = buf.readVarInt();
                    List<Entry> list = new ArrayList<>();

                    var entryCount = buf.readVarInt();
                    for (int j = 0; j < entryCount; j++) {
                        // Java evaluates arguments left to right, so this reads the ordinal, then
                        // the component, then the score — the same order `encode` writes them.
                        list.add(new Entry(TeamColor.values()[buf.readVarInt()], ComponentSerialization.STREAM_CODEC.decode(buf), buf.readVarInt()));
                    }

                    map.put(rank, list);
                }

                return map;
            }

            @Override
            public void encode(@NotNull RegistryFriendlyByteBuf buf, @NotNull Map<Integer, List<Entry>> value) {
                // Write size
                buf.writeVarInt(value.size());

                // Ranks are written in the map's iteration order, which does not matter because
                // `decode` stores each list under its own rank key.
                for (var entry : value.entrySet()) {
                    buf.writeVarInt(entry.getKey());

                    buf.writeVarInt(entry.getValue().size());
                    for (var teamsEntry : entry.getValue()) {
                        buf.writeVarInt(teamsEntry.color().ordinal());
                        ComponentSerialization.STREAM_CODEC.encode(buf, teamsEntry.displayName());
                        buf.writeVarInt(teamsEntry.score());
                    }
                }
            }
        };
    }
}
