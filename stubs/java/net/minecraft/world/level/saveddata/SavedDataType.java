// Stand-in for the game's SavedDataType: the id of a kind of saved data and how to make it new.
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;

public record SavedDataType<T>(String id, Supplier<T> constructor) {
}
