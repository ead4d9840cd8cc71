// Stand-in for the game's Relative: which teleport coordinates are relative to the current ones.
package net.minecraft.world.entity;

public enum Relative {
}
