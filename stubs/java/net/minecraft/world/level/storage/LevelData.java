// Stand-in for the game's LevelData: the data of a level, with the respawn point type.
package net.minecraft.world.level.storage;

import net.minecraft.core.GlobalPos;

public interface LevelData {
    long getGameTime();

    record RespawnData(GlobalPos globalPos, float yaw, float pitch) {
    }
}
