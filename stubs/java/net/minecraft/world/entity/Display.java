// Stand-in for the game's Display entities: a block or a text shown in the world with a transform.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Brightness;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Display extends Entity {
    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * This stub ignores the transformation, as it does brightness, line width, background and
     * flags; the game keeps each in the display's synced entity data.
     */
    public void setTransformation(Transformation transformation) {
    }

    public void setBrightnessOverride(Brightness brightness) {
    }

    public static class BlockDisplay extends Display {
        private BlockState blockState;

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public BlockState getBlockState() {
            return blockState;
        }

        public void setBlockState(BlockState blockState) {
            this.blockState = blockState;
        }
    }

    public static class TextDisplay extends Display {
        private Component text;

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public Component getText() {
            return text;
        }

        public void setText(Component text) {
            this.text = text;
        }

        public void setLineWidth(int lineWidth) {
        }

        public void setBackgroundColor(int color) {
        }

        public void setFlags(byte flags) {
        }
    }
}
