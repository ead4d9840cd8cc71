// Stand-in for the game's WorldOpenFlows: opening a world; keeps the world it was asked to open.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelDataAndDimensions;
import net.minecraft.world.level.storage.LevelStorageSource;

import java.util.Optional;

/**
 * Unlike the game's WorldOpenFlows, this stub only records the access and world data for the
 * getters and never starts the world; the Minecraft, resources, registries and game rules are
 * ignored.
 */
public class WorldOpenFlows {
    private LevelStorageSource.LevelStorageAccess openedAccess;
    private LevelDataAndDimensions.WorldDataAndGenSettings openedWorld;

    public WorldOpenFlows(Minecraft minecraft) {
    }

    public void createLevelFromExistingSettings(LevelStorageSource.LevelStorageAccess access, ReloadableServerResources resources,
                                                LayeredRegistryAccess<RegistryLayer> registries,
                                                LevelDataAndDimensions.WorldDataAndGenSettings worldData, Optional<GameRules> gameRules) {
        openedAccess = access;
        openedWorld = worldData;
    }

    public LevelStorageSource.LevelStorageAccess getOpenedAccess() {
        return openedAccess;
    }

    public LevelDataAndDimensions.WorldDataAndGenSettings getOpenedWorld() {
        return openedWorld;
    }
}
