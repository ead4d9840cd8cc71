// Stand-in for the game's Interaction: an invisible box that players can click.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Interaction extends Entity {
    public Interaction(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setWidth(float width) {
    }

    public void setHeight(float height) {
    }
}
