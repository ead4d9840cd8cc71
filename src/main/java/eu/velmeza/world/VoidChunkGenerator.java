package eu.velmeza.world;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.jetbrains.annotations.NotNull;

/**
 * Generates nothing: every block of a level on this generator is air until the world files or the
 * mod place one.
 */
public class VoidChunkGenerator extends ChunkGenerator {

    public VoidChunkGenerator(@NotNull BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    public @NotNull BlockState getBaseBlock(int x, int y, int z) {
        return Blocks.AIR.defaultBlockState();
    }
}
