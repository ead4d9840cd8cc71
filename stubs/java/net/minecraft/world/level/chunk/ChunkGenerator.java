// Stand-in for the game's ChunkGenerator: what a level holds where no block was set.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkGenerator {
    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    /**
     * The generated block at a position, before anything is placed.
     */
    public abstract BlockState getBaseBlock(int x, int y, int z);
}
