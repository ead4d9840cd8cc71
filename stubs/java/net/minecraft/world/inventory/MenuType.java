// Stand-in for the game's MenuType: the chest menu layouts the mod opens.
package net.minecraft.world.inventory;

public record MenuType(int columns, int rows) {
    public static final MenuType GENERIC_9x4 = new MenuType(9, 4);
}
