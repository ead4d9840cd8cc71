// Stand-in for Fabric API's ServerPlayerEvents: a player joined, left, or was copied into a new player object on respawn.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

import java.util.List;

/**
 * Fabric API also has an AFTER_RESPAWN event, which this stub leaves out.
 */
public final class ServerPlayerEvents {
    public static final Event<Join> JOIN = new Event<>(listeners -> player -> List.copyOf(listeners).forEach(l -> l.onJoin(player)));
    public static final Event<Leave> LEAVE = new Event<>(listeners -> player -> List.copyOf(listeners).forEach(l -> l.onLeave(player)));
    public static final Event<CopyFrom> COPY_FROM = new Event<>(listeners -> (oldPlayer, newPlayer, alive) ->
            List.copyOf(listeners).forEach(l -> l.copyFromPlayer(oldPlayer, newPlayer, alive)));

    private ServerPlayerEvents() {
    }

    @FunctionalInterface
    public interface Join {
        void onJoin(ServerPlayer player);
    }

    @FunctionalInterface
    public interface Leave {
        void onLeave(ServerPlayer player);
    }

    @FunctionalInterface
    public interface CopyFrom {
        void copyFromPlayer(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }
}
