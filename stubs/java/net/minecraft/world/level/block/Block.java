// Stand-in for the game's Block: a kind of block, named by its id.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final BlockState defaultState;

    public Block(String id) {
        this(id, false);
    }

    protected Block(String id, boolean liquid) {
        this.id = id;
        this.defaultState = new BlockState(this, liquid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
