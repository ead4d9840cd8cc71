// Stand-in for the game's GameRule: a named rule with its default value.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {
    @Override
    public String toString() {
        return id;
    }
}
