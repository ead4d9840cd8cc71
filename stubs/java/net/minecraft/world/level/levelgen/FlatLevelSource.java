// Stand-in for the game's own terrain generators: flat ground, bedrock at the bottom and grass at y 64.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class FlatLevelSource extends ChunkGenerator {
    public static final int GROUND = 64;

    public FlatLevelSource(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    public BlockState getBaseBlock(int x, int y, int z) {
        if (y > GROUND) {
            return Blocks.AIR.defaultBlockState();
        }
        return (y == GROUND ? Blocks.GRASS_BLOCK : y <= 0 ? Blocks.BEDROCK : Blocks.DIRT).defaultBlockState();
    }
}
