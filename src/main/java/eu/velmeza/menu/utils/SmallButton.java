/*
 * A 0.3 by 0.3 square button on white concrete. Subclasses choose the orientation and still supply
 * getText and click.
 */
package eu.velmeza.menu.utils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public abstract class SmallButton extends MenuButton {
	
	protected SmallButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, boolean orientation) {
		super(world, leftCorner, 0.3f, 0.3f, orientation);
	}

    protected @NotNull BlockState getBlockState() {
		return Blocks.WHITE_CONCRETE.defaultBlockState();
	}
}
