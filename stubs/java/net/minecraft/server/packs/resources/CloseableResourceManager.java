// Stand-in for the game's CloseableResourceManager: loaded data pack resources, closed when no longer needed.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface CloseableResourceManager extends AutoCloseable {
    @Override
    void close();
}
