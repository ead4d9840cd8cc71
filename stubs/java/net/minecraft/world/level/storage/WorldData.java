// Stand-in for the game's WorldData: the whole world's saved settings.
package net.minecraft.world.level.storage;

public interface WorldData {
    ServerLevelData overworldData();
}
