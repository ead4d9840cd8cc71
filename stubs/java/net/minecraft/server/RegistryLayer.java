// Stand-in for the game's RegistryLayer: the layers of the registries, and the vanilla registries in them.
package net.minecraft.server;

import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

import java.util.List;

public enum RegistryLayer {
    STATIC,
    WORLDGEN,
    DIMENSIONS,
    RELOADABLE;

    /**
     * The vanilla dimension types and biomes, and the overworld, nether and end stems of the normal preset.
     */
    public static LayeredRegistryAccess<RegistryLayer> createRegistryAccess() {
        // The layers are filled here with one biome and three dimension types, unlike the game,
        // which starts with only STATIC set to the built-in registries and the other layers empty.
        MappedRegistry<DimensionType> dimensionTypes = new MappedRegistry<>(Registries.DIMENSION_TYPE);
        dimensionTypes.register(BuiltinDimensionTypes.OVERWORLD, new DimensionType(-64, 384), RegistrationInfo.BUILT_IN);
        dimensionTypes.register(BuiltinDimensionTypes.NETHER, new DimensionType(0, 256), RegistrationInfo.BUILT_IN);
        dimensionTypes.register(BuiltinDimensionTypes.END, new DimensionType(0, 256), RegistrationInfo.BUILT_IN);
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        biomes.register(Biomes.PLAINS, new Biome("plains"), RegistrationInfo.BUILT_IN);
        RegistryAccess.Frozen worldgen = RegistryAccess.of(dimensionTypes.freeze(), biomes.freeze());
        RegistryAccess.Frozen dimensions = WorldPresets.createNormalWorldDimensions(worldgen)
                .bake(new MappedRegistry<>(Registries.LEVEL_STEM)).dimensionsRegistryAccess();
        return new LayeredRegistryAccess<>(List.of(values()), List.of(RegistryAccess.of(), worldgen, dimensions, RegistryAccess.of()));
    }
}
