/*
 * Prepares a new round. On start it shows each player a title and a chat summary of the mode and
 * the PvP setting, and on the first tick it creates fresh arena dimensions from a random seed.
 * After the game mode is told about the new worlds, team spawn points are computed asynchronously.
 * The completion callback switches to StartingState on success or back to LobbyState on failure,
 * and an exception while creating the arena also returns to the lobby.
 */
package eu.velmeza.game.states;

import eu.velmeza.Utils;
import eu.velmeza.XRush;
import eu.velmeza.game.Game;
import eu.velmeza.game.GameState;
import eu.velmeza.game.GameStateType;
import eu.velmeza.game.SpreadPlayers;
import eu.velmeza.world.ArenaManager;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class LoadingState extends GameState {
    /**
     * A red divider of 40 dashes placed above and below the chat summary.
     */
    private static final Component HEADER_MSG = Component.literal("-".repeat(40)).withStyle(ChatFormatting.RED);

    /**
     * Keeps the arena from being started again on later ticks while the spawn calculation is still
     * running.
     */
    private boolean initialized = false;

    public LoadingState(@NotNull Game game) {
        super(game);
    }

    @Override
    public void onStart() {
        for (ServerPlayer player : game.getPlayers()) {
            // Fades in for 10 ticks, stays for 12000 ticks (ten minutes at 20 ticks per second)
            // and fades out for 10, so the title stays up until another title replaces it.
            Utils.sendTitle(
                    player,
                    10, 12000, 10,
                    game.getGameModeType().getDisplayName(),
                    Component.literal("Game is starting!").withStyle(ChatFormatting.WHITE)
            );

            player.sendSystemMessage(HEADER_MSG);
            player.sendSystemMessage(
                    Component.empty()
                            .append(Component.literal("  Mode: ").withStyle(ChatFormatting.GRAY))
                            .append(game.getGameModeType().getDisplayName())
            );
            player.sendSystemMessage(
                    Component.empty()
                            .append(Component.literal("  PvP: ").withStyle(ChatFormatting.GRAY))
                            .append(game.getGlobalSettings().isPvpEnabled() ? Component.literal("Enabled").withStyle(ChatFormatting.GREEN) : Component.literal("Disabled").withStyle(ChatFormatting.RED))
            );
            player.sendSystemMessage(HEADER_MSG);
        }
    }

    @Override
    public void onEnd() {}

    @Override
    public void tick() {
        if (!initialized) {
            try {
                long seed = ThreadLocalRandom.current().nextLong();

                ArenaManager arenaManager = game.getArenaManager();
                arenaManager.startNewRound(game.getServer(), seed);

                // Set right after the round starts, so a failure later in this block still stops
                // the round from being started again on later ticks.
                initialized = true;

                ServerLevel overworld = arenaManager.getArenaOverworld();
                ServerLevel nether = arenaManager.getArenaNether();
                ServerLevel end = arenaManager.getArenaEnd();
                game.getGameMode().onWorldCreated(overworld, nether, end);

                game.getTeams()
                        .calculateSpawnPoints(new SpreadPlayers(overworld), progress -> {
                            // Progress is a fraction, so 0.42 is logged as 42%.
                            XRush.LOGGER.info("Calculating player spread... {}%", (int) (progress * 100));
                        })
                        .whenComplete((ignored, throwable) -> {
                            // Both branches leave this state, so once the calculation finishes the
                            // game never stays in loading.
                            if (throwable != null) {
                                XRush.LOGGER.error("Failed to calculate player spread", throwable);
                                game.switchState(new LobbyState(game));
                            } else {
                                game.switchState(new StartingState(game));
                            }
                        });
            } catch (Exception e) {
                XRush.LOGGER.error("Failed to create arena", e);
                game.switchState(new LobbyState(game));
            }
        }
    }

    @Override
    public @NotNull GameStateType getType() {
        return GameStateType.LOADING;
    }

    @Override
    public int getRemainingTicks() {
        return 0;
    }

    @Override
    public int getTotalTicks() {
        return 0;
    }

    @Override
    public void onJoin(@NotNull ServerPlayer player) {}
}
