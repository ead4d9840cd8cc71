// Stand-in for the game's FixedBiomeSource: one biome everywhere.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class FixedBiomeSource extends BiomeSource {
    public FixedBiomeSource(Holder<Biome> biome) {
    }
}
