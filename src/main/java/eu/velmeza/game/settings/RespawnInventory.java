/*
 * Lists what happens to a player's inventory on respawn, with display text for each choice and a
 * cyclic order KEEP, RESET, DROP, then back to KEEP.
 */
package eu.velmeza.game.settings;

import org.jetbrains.annotations.NotNull;

public enum RespawnInventory {
    KEEP,
    RESET,
    DROP;

    @Override
    public String toString() {
        return switch (this) {
            case KEEP -> "Keep inventory";
            case RESET -> "Reset inventory";
            case DROP -> "Drop inventory";
        };
    }

    /**
     * Wraps around, so three calls return the starting value.
     */
    public @NotNull RespawnInventory next() {
        return switch (this) {
            case KEEP -> RESET;
            case RESET -> DROP;
            case DROP -> KEEP;
        };
    }
}
