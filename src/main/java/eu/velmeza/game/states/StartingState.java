/*
 * Holds players at their spawn points before the round begins. On start the teams are teleported,
 * ender chests are cleared and start items are given. Ticking first waits 100 ticks, then checks
 * every 20 ticks until no player is changing dimension, and only then runs a 100-tick countdown
 * with a sound and a number title each second. When the countdown ends it switches to
 * RunningState, and leaving this state calls Utils.move for every player.
 */
package eu.velmeza.game.states;

import eu.velmeza.Utils;
import eu.velmeza.game.Game;
import eu.velmeza.game.GameState;
import eu.velmeza.game.GameStateType;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

public class StartingState extends GameState {
    /**
     * Always 100, the length of the first wait. remainingTicks is later reused for the 20-tick
     * check interval and for the countdown.
     */
    private final int totalTicks;

    private int remainingTicks;
    private boolean allLoaded = false;

    public StartingState(@NotNull Game game) {
        super(game);
        totalTicks = 100;
        remainingTicks = totalTicks;
    }

    @Override
    public void onStart() {
        game.getTeams().teleportToSpawn();
        for (ServerPlayer player : game.getPlayers()) {
            Utils.sendTitle(
                    player,
                    0, 12000, 0,
                    Component.empty(),
                    Component.literal("Waiting for players...").withColor(0xFFFFFF)
            );
            player.getEnderChestInventory().clearContent();
            game.giveStartItems(player);
        }
    }

    @Override
    public void onEnd() {
        for (ServerPlayer player : game.getPlayers()) {
            Utils.move(player);
        }
    }

    @Override
    public void tick() {
        if (!allLoaded) {
            remainingTicks--;

            if (remainingTicks > 0) {
                return;
            }

            // If any player is still changing dimension when the wait hits zero, the wait restarts
            // at 20 ticks and the check runs again.
            if (game.getPlayers().stream().noneMatch(ServerPlayer::isChangingDimension)) {
                allLoaded = true;
                remainingTicks = 100;
                return;
            }

            remainingTicks = 20;
            return;
        }

        if (remainingTicks > 0) {
            // Fires at 100, 80, 60, 40 and 20, showing 5, 4, 3, 2 and 1. At 0 the else branch
            // starts the round.
            if (remainingTicks % 20 == 0) {
                for (ServerPlayer player : game.getPlayers()) {
                    // Sent only on that player's own connection, at their position, so each player
                    // hears the sound where they stand.
                    player.connection.send(new ClientboundSoundPacket(
                            SoundEvents.NOTE_BLOCK_PLING,
                            SoundSource.MASTER,
                            player.getX(),
                            player.getY(),
                            player.getZ(),
                            0.5f,
                            1f,
                            player.getRandom().nextLong()
                    ));
                    Utils.sendTitle(
                            player,
                            0, 20, 0,
                            Component.literal(String.format("%d", remainingTicks / 20)).withColor(0xFFFFFF),
                            Component.empty()
                    );
                }
            }

            remainingTicks--;
        } else {
            game.switchState(new RunningState(game));
        }
    }

    @Override
    public @NotNull GameStateType getType() {
        return GameStateType.STARTING;
    }

    @Override
    public int getRemainingTicks() {
        return remainingTicks;
    }

    @Override
    public int getTotalTicks() {
        return totalTicks;
    }

    @Override
    public void onJoin(@NotNull ServerPlayer player) {
        // Players who join now are not teleported and get no items. Only Utils.noMove is applied
        // to them.
        Utils.noMove(player);
    }
}
