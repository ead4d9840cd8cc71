// Stand-in for the game's CustomSpawner: a level's extra mob spawner.
package net.minecraft.world.level;

public interface CustomSpawner {
}
