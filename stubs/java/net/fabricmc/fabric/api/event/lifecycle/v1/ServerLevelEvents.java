// Stand-in for Fabric API's ServerLevelEvents: a level loaded or unloaded.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import java.util.List;

public final class ServerLevelEvents {
    public static final Event<Load> LOAD = new Event<>(listeners -> (server, level) -> List.copyOf(listeners).forEach(l -> l.onLevelLoad(server, level)));
    public static final Event<Unload> UNLOAD = new Event<>(listeners -> (server, level) -> List.copyOf(listeners).forEach(l -> l.onLevelUnload(server, level)));

    private ServerLevelEvents() {
    }

    @FunctionalInterface
    public interface Load {
        void onLevelLoad(MinecraftServer server, ServerLevel level);
    }

    @FunctionalInterface
    public interface Unload {
        void onLevelUnload(MinecraftServer server, ServerLevel level);
    }
}
