// Stand-in for the game's InteractionResult: whether an interaction was handled.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS
}
