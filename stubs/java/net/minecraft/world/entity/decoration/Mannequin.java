// Stand-in for the game's Mannequin: a player-shaped figure.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Mannequin extends LivingEntity {
    private boolean immovable;
    private boolean hideDescription;

    public Mannequin(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean isImmovable() {
        return immovable;
    }

    public void setImmovable(boolean immovable) {
        this.immovable = immovable;
    }

    public boolean isHideDescription() {
        return hideDescription;
    }

    public void setHideDescription(boolean hide) {
        hideDescription = hide;
    }
}
