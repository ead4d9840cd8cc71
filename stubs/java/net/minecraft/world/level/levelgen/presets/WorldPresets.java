// Stand-in for the game's WorldPresets: the normal world's overworld, nether and end, on the stand-in's flat generator.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.WorldDimensions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WorldPresets {
    private WorldPresets() {
    }

    /**
     * All three stems use the flat plains generator here, where the game uses noise terrain and
     * each dimension's own biomes.
     */
    public static WorldDimensions createNormalWorldDimensions(RegistryAccess registries) {
        FixedBiomeSource plains = new FixedBiomeSource(registries.get(Biomes.PLAINS).orElseThrow());
        Map<net.minecraft.resources.ResourceKey<LevelStem>, LevelStem> stems = new LinkedHashMap<>();
        stems.put(LevelStem.OVERWORLD, new LevelStem(registries.get(BuiltinDimensionTypes.OVERWORLD).orElseThrow(), new FlatLevelSource(plains)));
        stems.put(LevelStem.NETHER, new LevelStem(registries.get(BuiltinDimensionTypes.NETHER).orElseThrow(), new FlatLevelSource(plains)));
        stems.put(LevelStem.END, new LevelStem(registries.get(BuiltinDimensionTypes.END).orElseThrow(), new FlatLevelSource(plains)));
        return new WorldDimensions(stems);
    }
}
