// Stand-in for the game's Brightness: fixed block and sky light of a display entity.
package net.minecraft.util;

public record Brightness(int block, int sky) {
}
