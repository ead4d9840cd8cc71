/*
 * Waiting room between rounds. On start it sets up the lobby world, tells every client that the
 * game was reset and teleports each player there with a fresh survival state. Late joiners are put
 * on a team through the fallback join and sent to the same spot, and leaving the lobby saves the
 * settings.
 */
package eu.velmeza.game.states;

import eu.velmeza.XRush;
import eu.velmeza.game.Game;
import eu.velmeza.game.GameState;
import eu.velmeza.game.GameStateType;
import eu.velmeza.network.end.GameResetPayload;
import eu.velmeza.world.ArenaManager;

import java.util.Objects;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelData;

import org.jetbrains.annotations.NotNull;

public class LobbyState extends GameState {

    public LobbyState(@NotNull Game game) {
        super(game);
    }

    @Override
    public void onStart() {
        try {
            // A failure here is only logged, so players are still reset and teleported even if the
            // lobby setup failed.
            game.getArenaManager().startLobby(game, game.getServer());
        } catch (Exception e) {
            XRush.LOGGER.error("Failed to initialize lobby", e);
        }

        for (ServerPlayer player : game.getPlayers()) {
            ServerPlayNetworking.send(player, GameResetPayload.INSTANCE);
            teleportToLobby(player);
        }
    }

    @Override
    public void onEnd() {
        // Settings changed in the lobby are saved as the game leaves it, except into a global
        // config file that could not be read.
        game.saveSettings();
    }

    @Override
    public void tick() {}

    @Override
    public @NotNull GameStateType getType() {
        return GameStateType.LOBBY;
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
        game.getTeams().fallbackJoin(player);
        teleportToLobby(player);
    }

    public void teleportToLobby(@NotNull ServerPlayer player) {
        // The spawn spot is block (0, 11, 0) in the lobby dimension.
        GlobalPos defaultSpawnPoint = new GlobalPos(ArenaManager.LOBBY, new BlockPos(0, 11, 0));

        // Clears everything a player might carry over from a round: the mount, items, hunger,
        // health, effects, freezing, fire, game mode and experience.
        player.stopRiding();
        player.getInventory().clearContent();
        player.getFoodData().setFoodLevel(20);
        player.setHealth(player.getMaxHealth());
        player.removeAllEffects();
        player.clearFreeze();
        player.clearFire();
        player.setGameMode(GameType.SURVIVAL);
        player.setExperiencePoints(0);
        player.setExperienceLevels(0);
        // Sets the player's respawn point to the lobby spot with the forced flag true, so a death
        // in the lobby respawns the player there.
        player.setRespawnPosition(
                new ServerPlayer.RespawnConfig(
                        new LevelData.RespawnData(
                                defaultSpawnPoint,
                                0f,
                                0f
                        ),
                        true
                ),
                false
        );

        // Adds 0.5 on X and Z to centre the player on the block. requireNonNull throws here if the
        // server has no lobby level.
        player.teleportTo(
                Objects.requireNonNull(game.getServer().getLevel(ArenaManager.LOBBY)),
                defaultSpawnPoint.pos().getX() + 0.5,
                defaultSpawnPoint.pos().getY(),
                defaultSpawnPoint.pos().getZ() + 0.5,
                Set.of(), 0f, 0f, true
        );
    }
}
