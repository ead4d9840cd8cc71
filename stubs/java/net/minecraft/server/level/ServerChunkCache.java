// Stand-in for the game's ServerChunkCache: which chunks of a level are kept loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

import java.util.HashSet;
import java.util.Set;

public class ServerChunkCache {
    private final Set<ChunkPos> forcedChunks = new HashSet<>();

    public void updateChunkForced(ChunkPos pos, boolean forced) {
        if (forced) {
            forcedChunks.add(pos);
        } else {
            forcedChunks.remove(pos);
        }
    }

    public void deactivateTicketsOnClosing() {
        forcedChunks.clear();
    }

    public Set<ChunkPos> getForcedChunks() {
        return Set.copyOf(forcedChunks);
    }
}
