/*
 * Fixed set of eight teams, each with a label, a chat colour and a concrete block for display.
 * `getDisplayName` gives a styled "Team Red"-style text, and `teamName` gives the scoreboard team
 * id. `Teams.Entry`'s codec sends the ordinal as the colour id, so sender and receiver must
 * declare the constants in the same order.
 */
package eu.velmeza.game.team;

import lombok.Getter;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.NotNull;

@Getter
public enum TeamColor {
    RED("Red", ChatFormatting.RED, Blocks.RED_CONCRETE),
    BLUE("Blue", ChatFormatting.BLUE, Blocks.BLUE_CONCRETE),
    YELLOW("Yellow", ChatFormatting.YELLOW, Blocks.YELLOW_CONCRETE),
    /**
     * The block and chat colour need not share the constant's name: GREEN uses lime concrete, and
     * PINK and ORANGE use LIGHT_PURPLE and GOLD.
     */
    GREEN("Green", ChatFormatting.GREEN, Blocks.LIME_CONCRETE),
    AQUA("Aqua", ChatFormatting.AQUA, Blocks.LIGHT_BLUE_CONCRETE),
    PINK("Pink", ChatFormatting.LIGHT_PURPLE, Blocks.PINK_CONCRETE),
    PURPLE("Purple", ChatFormatting.DARK_PURPLE, Blocks.PURPLE_CONCRETE),
    ORANGE("Orange", ChatFormatting.GOLD, Blocks.ORANGE_CONCRETE);

    private final @NotNull String name;
    private final @NotNull ChatFormatting color;
    private final @NotNull Block displayBlock;

    TeamColor(@NotNull String name, @NotNull ChatFormatting color, @NotNull Block displayBlock) {
        this.name = name;
        this.color = color;
        this.displayBlock = displayBlock;
    }

    public @NotNull MutableComponent getDisplayName() {
        return Component.literal("Team " + name).withStyle(color);
    }

    /**
     * Lowercases the label with a prefix, e.g. AQUA gives "t_aqua".
     */
    public @NotNull String teamName() {
        return "t_" + name.toLowerCase();
    }
}
