// Stand-in for the game's BlockEntity: the extra data of a block such as a chest.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
