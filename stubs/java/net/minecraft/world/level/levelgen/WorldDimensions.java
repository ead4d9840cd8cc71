// Stand-in for the game's WorldDimensions: a world's level stems.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

import java.util.Map;

public record WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    /**
     * These stems, then any other stem that the data packs add, in one frozen registry.
     */
    public Complete bake(Registry<LevelStem> datapackDimensions) {
        MappedRegistry<LevelStem> stems = new MappedRegistry<>(Registries.LEVEL_STEM);
        dimensions.forEach((key, stem) -> stems.register(key, stem, RegistrationInfo.BUILT_IN));
        datapackDimensions.registryKeySet().stream().filter(key -> !dimensions.containsKey(key))
                .forEach(key -> stems.register(key, datapackDimensions.getValue(key), RegistrationInfo.BUILT_IN));
        return new Complete(RegistryAccess.of(stems.freeze()));
    }

    public record Complete(RegistryAccess.Frozen dimensionsRegistryAccess) {
    }
}
