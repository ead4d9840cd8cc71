/*
 * Gives a MenuButton whose click does nothing. Its four constructors pass straight through to
 * MenuButton's. Subclasses still supply getText, and canClick keeps the base rules.
 */
package eu.velmeza.menu.utils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public abstract class DisplayButton extends MenuButton {

    protected DisplayButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width, boolean orientation) {
        super(world, leftCorner, width, orientation);
    }

    protected DisplayButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width, float height, boolean orientation) {
        super(world, leftCorner, width, height, orientation);
    }

    protected DisplayButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width) {
        super(world, leftCorner, width);
    }

    protected DisplayButton(@NotNull ServerLevel world, @NotNull Vec3 leftCorner, float width, float height) {
        super(world, leftCorner, width, height);
    }

    /**
     * An empty body makes a click a silent no-op, with no sound.
     */
    @Override public void click(@NotNull ServerPlayer player) {}
}
