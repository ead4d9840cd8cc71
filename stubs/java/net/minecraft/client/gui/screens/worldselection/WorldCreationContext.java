// Stand-in for the game's WorldCreationContext: what a new world is created from.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldGenSettings;
import net.minecraft.world.level.levelgen.WorldOptions;

public record WorldCreationContext(WorldGenSettings worldGenSettings, LayeredRegistryAccess<RegistryLayer> worldgenRegistries,
                                   ReloadableServerResources dataPackResources, WorldDataConfiguration dataConfiguration) {
    /**
     * The game's record holds options, selected dimensions and data pack dimensions as components;
     * this stub reads them from its settings and registries on each call.
     */
    public WorldOptions options() {
        return worldGenSettings.options();
    }

    public WorldDimensions selectedDimensions() {
        return worldGenSettings.dimensions();
    }

    public Registry<LevelStem> datapackDimensions() {
        return worldgenRegistries.compositeAccess().lookupOrThrow(Registries.LEVEL_STEM);
    }
}
