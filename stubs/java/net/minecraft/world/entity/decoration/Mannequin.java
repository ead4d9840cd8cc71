// Stand-in for the game's Mannequin: a player-shaped figure.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Mannequin extends LivingEntity {
    public Mannequin(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * This stub ignores this setter, like setHideDescription; the game stores both.
     */
    public void setImmovable(boolean immovable) {
    }

    public void setHideDescription(boolean hide) {
    }
}
