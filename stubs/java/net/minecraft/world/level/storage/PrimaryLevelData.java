// Stand-in for the game's PrimaryLevelData: a world's settings and its overworld time.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Lifecycle;

import net.minecraft.world.level.LevelSettings;

public class PrimaryLevelData implements WorldData, ServerLevelData {
    private final LevelSettings settings;
    private long gameTime;

    /**
     * The special property and lifecycle are dropped; the game keeps both.
     */
    public PrimaryLevelData(LevelSettings settings, SpecialWorldProperty property, Lifecycle lifecycle) {
        this.settings = settings;
    }

    public LevelSettings getSettings() {
        return settings;
    }

    @Override
    public ServerLevelData overworldData() {
        return this;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    public void setGameTime(long time) {
        gameTime = time;
    }

    public enum SpecialWorldProperty {
        NONE
    }
}
