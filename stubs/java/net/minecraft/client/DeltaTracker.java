// Stand-in for the game's DeltaTracker: how much time a frame covers.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getRealtimeDeltaTicks();
}
