// Stand-in for the game's Stopwatches: saved data that the server loads with its levels.
package net.minecraft.world;

import net.minecraft.world.level.saveddata.SavedDataType;

public class Stopwatches {
    public static final SavedDataType<Stopwatches> TYPE = new SavedDataType<>("stopwatches", Stopwatches::new);
}
