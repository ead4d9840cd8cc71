/*
 * Shows a fixed string on lime concrete. Because it builds on DisplayButton, clicking it does
 * nothing. Each constructor stores the text and then calls update.
 */
package eu.velmeza.menu.utils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class LabelButton extends DisplayButton {
	
	private final String text;
	
    public LabelButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width, boolean orientation, @NotNull String text) {
    	super(world, leftCorner, width, orientation);
    	
    	this.text = text;
    	// MenuButton's constructor calls getText before this field is set, so the label first
    	// reads "Loading..."; update then shows the real text.
    	update();
    }

    public LabelButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width, float height, boolean orientation, @NotNull String text) {
    	super(world, leftCorner, width, height, orientation);

        this.text = text;
        update();
    }

    public LabelButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width, @NotNull String text) {
    	super(world, leftCorner, width);
    	
    	this.text = text;
    	update();
    }

    @Override
    protected @NotNull Component getText() {
        // The null branch covers the getText call made during the super constructor.
        return text == null ? Component.literal("Loading...") : Component.literal(text);
    }
    
    @Override
    protected @NotNull BlockState getBlockState() {
    	return Blocks.LIME_CONCRETE.defaultBlockState();
    }
}
