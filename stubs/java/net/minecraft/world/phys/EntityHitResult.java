// Stand-in for the game's EntityHitResult: the entity a player's attack hit.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public record EntityHitResult(Entity entity) {
}
