// Stand-in for the game's Interaction: an invisible box that players can click.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Interaction extends Entity {
    private float width;
    private float height;

    public Interaction(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
