/*
 * Ends a round by putting every player into spectator mode with a cleared inventory and announcing
 * the winning team. It then waits until all players have confirmed they want to continue before it
 * returns to the lobby. Confirmations are tracked by player UUID, and each change to that set or
 * to the player list is sent to all clients as a confirmed count and a total count.
 */
package eu.velmeza.game.states;

import eu.velmeza.Utils;
import eu.velmeza.game.Game;
import eu.velmeza.game.GameState;
import eu.velmeza.game.GameStateType;
import eu.velmeza.network.end.ContinueUpdatePayload;
import eu.velmeza.network.end.EndPayload;

import java.util.HashSet;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.NotNull;

public class EndingState extends GameState {
    @NotNull private final HashSet<UUID> continuedPlayers = new HashSet<>();
    /**
     * Countdown in ticks. Readiness is checked only when it reaches zero, and then it restarts at
     * 200.
     */
    private int tick = 200;

    public EndingState(@NotNull Game game) {
        super(game);
    }

    @Override
    public void onStart() {
        game.getPlayers().forEach(player -> {
            player.clearFire();
            player.clearFreeze();
            player.getInventory().clearContent();
            player.setGameMode(GameType.SPECTATOR);
            ServerPlayNetworking.send(player, EndPayload.INSTANCE);
        });
        Utils.broadcast(game.getServer(), game.getTeams().buildWinner());

        updateContinue();
    }

    @Override
    public void onEnd() {
        // Leaving this state resets the teams and stops the arena round.
        game.getTeams().reset();
        game.getArenaManager().stopRound();
    }

    @Override
    public void tick() {
        tick--;
        if (tick > 0) {
            return;
        }
        tick = 200;
        // Compares counts only, so 3 confirmations with 3 players switches to the lobby. onLeave
        // removes a leaving player's UUID so the set does not keep counting players who are gone.
        if (continuedPlayers.size() >= game.getPlayers().size()) {
            game.switchState(new LobbyState(game));
        }
    }

    @Override
    public @NotNull GameStateType getType() {
        return GameStateType.ENDING;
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
    public void onJoin(@NotNull ServerPlayer player) {
        // A joining player is not added to the confirmed set, so the required count shown to
        // everyone goes up.
        updateContinue();
    }

    @Override
    public void onLeave(@NotNull ServerPlayer player) {
        continuedPlayers.remove(player.getUUID());
        updateContinue();
    }

    public void playerContinue(@NotNull ServerPlayer player) {
        // Each confirmation restarts the 200-tick wait before the next readiness check.
        tick = 200;
        // A repeated confirmation from the same player does not raise the count, because the set
        // already holds that UUID.
        continuedPlayers.add(player.getUUID());
        updateContinue();
    }

    private void updateContinue() {
        ContinueUpdatePayload payload = new ContinueUpdatePayload(continuedPlayers.size(), game.getPlayers().size());
        for (ServerPlayer player : game.getPlayers()) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
