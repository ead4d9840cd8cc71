// Stand-in for the game's PlayerList: the players on the server; joining, leaving and respawning fire Fabric's player events as Fabric's hooks would.
package net.minecraft.server.players;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    /**
     * Only the players get the message in this stub; the game also writes each system broadcast to
     * the server log.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        players.forEach(player -> player.sendSystemMessage(message, overlay));
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        ServerPlayerEvents.JOIN.invoker().onJoin(player);
    }

    public void remove(ServerPlayer player) {
        if (players.remove(player)) {
            ServerPlayerEvents.LEAVE.invoker().onLeave(player);
        }
    }

    /**
     * A new player object at the respawn point, or in the server's respawn dimension when that point's level is gone.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean alive) {
        ServerPlayer.RespawnConfig config = player.getRespawnConfig();
        ServerLevel level = config == null ? null : server.getLevel(config.respawnData().globalPos().dimension());
        BlockPos pos = level == null ? new BlockPos(0, 0, 0) : config.respawnData().globalPos().pos();
        // With no usable respawn point, this stub uses the top of column 0,0 in the respawn
        // dimension, unlike the game, which uses that level's world spawn.
        if (level == null) {
            level = server.findRespawnDimension();
            level.getChunk(0, 0);
            pos = new BlockPos(0, level.getHeight(null, 0, 0), 0);
        }
        ServerPlayer respawned = new ServerPlayer(server, level, player.getGameProfile());
        respawned.connection = player.connection;
        respawned.connection.player = respawned;
        respawned.setRespawnPosition(config, false);
        respawned.setGameMode(player.gameMode());
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(player, respawned, alive);
        respawned.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), 0, 0, true);
        players.set(players.indexOf(player), respawned);
        return respawned;
    }
}
