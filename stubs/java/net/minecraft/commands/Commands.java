// Stand-in for the game's Commands: which commands a server offers.
package net.minecraft.commands;

public final class Commands {
    private Commands() {
    }

    public enum CommandSelection {
        ALL,
        DEDICATED,
        INTEGRATED
    }
}
