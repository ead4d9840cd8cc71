// Stand-in for the game's CommandStorage: command data kept in the world's saved data.
package net.minecraft.world.level.storage;

public class CommandStorage {
    public CommandStorage(SavedDataStorage storage) {
    }
}
