// Stand-in for the game's ServerLevelData: level data the server also changes.
package net.minecraft.world.level.storage;

public interface ServerLevelData extends LevelData {
    void setGameTime(long time);
}
