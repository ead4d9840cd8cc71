// Stand-in for the game's Blocks: the blocks the mod places and the flat ground of the stand-in generator.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block BEDROCK = new Block("bedrock");
    public static final Block DIRT = new Block("dirt");
    public static final Block GRASS_BLOCK = new Block("grass_block");
    /**
     * Water is a plain block flagged as liquid here, not the game's liquid block class.
     */
    public static final Block WATER = new Block("water", true);
    public static final Block RED_CONCRETE = new Block("red_concrete");
    public static final Block BLUE_CONCRETE = new Block("blue_concrete");
    public static final Block YELLOW_CONCRETE = new Block("yellow_concrete");
    public static final Block LIME_CONCRETE = new Block("lime_concrete");
    public static final Block LIGHT_BLUE_CONCRETE = new Block("light_blue_concrete");
    public static final Block PINK_CONCRETE = new Block("pink_concrete");
    public static final Block PURPLE_CONCRETE = new Block("purple_concrete");
    public static final Block ORANGE_CONCRETE = new Block("orange_concrete");
    public static final Block GRAY_CONCRETE = new Block("gray_concrete");
    public static final Block WHITE_CONCRETE = new Block("white_concrete");
    public static final Block GREEN_CONCRETE = new Block("green_concrete");
    public static final Block NETHER_PORTAL = new NetherPortalBlock();
    public static final Block END_PORTAL = new EndPortalBlock();

    private Blocks() {
    }
}
