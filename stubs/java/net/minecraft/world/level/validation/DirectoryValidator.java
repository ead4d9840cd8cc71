// Stand-in for the game's DirectoryValidator: decides which folders data packs may be read from.
package net.minecraft.world.level.validation;

public class DirectoryValidator {
}
