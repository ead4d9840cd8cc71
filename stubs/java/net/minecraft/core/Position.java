// Stand-in for the game's Position: a point in a level.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
