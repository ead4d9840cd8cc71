/*
 * Shows and adjusts the spread distance in the game's GlobalSettings as a row of minus, value and
 * plus buttons under a "Spawn Spread" label. Each step changes the stored distance by 64, and the
 * middle button shows the distance in chunks. The four buttons are kept as fields outside the
 * inherited list, so discard releases them itself.
 */
package eu.velmeza.menu.settings;

import eu.velmeza.game.Game;
import eu.velmeza.game.settings.GlobalSettings;
import eu.velmeza.menu.AbstractContainer;
import eu.velmeza.menu.utils.DisplayButton;
import eu.velmeza.menu.utils.LabelButton;
import eu.velmeza.menu.utils.MenuButton;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class SpawnSpreadSettings extends AbstractContainer {

    @NotNull
    private final MenuButton header;
    @NotNull
    private final MenuButton minus;
    @NotNull
    private final MenuButton value;
    @NotNull
    private final MenuButton plus;

    public SpawnSpreadSettings(@NotNull Game game, @NotNull ServerLevel world, float x, float y, float z) {
        GlobalSettings settings = game.getGlobalSettings();

        this.header = new LabelButton(world, new Vec3(x, y+0.4, z), 2, true, "Spawn Spread");
        // The minus and plus buttons use white concrete with a dark gray sign in place of the
        // inherited block state.
        this.minus = new MenuButton(world, new Vec3(x, y, z), BASE_HEIGHT, true) {
            @Override
            protected @NotNull Component getText() {
                return Component.literal("-").withStyle(ChatFormatting.DARK_GRAY);
            }

            @Override
            protected @NotNull BlockState getBlockState() {
                return Blocks.WHITE_CONCRETE.defaultBlockState();
            }

            @Override
            public void click(@NotNull ServerPlayer player) {
                // The value button is a field assigned after this button is built; the click reads
                // it only when it runs, and by then the constructor has set it.
                int distance = settings.getSpreadDistance();
                settings.setSpreadDistance(distance - 64);
                value.update();
                playClickSound(player);
            }
        };
        this.value = new DisplayButton(world, new Vec3(x+0.4, y, z), 1.2f, BASE_HEIGHT, true) {
            @Override
            protected @NotNull Component getText() {
                // Zero is shown as "Nearby"; any other value is divided by 16 with integer
                // division, so 64 shows "4 chunks" and 128 shows "8 chunks".
                int distance = settings.getSpreadDistance();

                if (distance == 0) {
                    return Component.literal("Nearby");
                } else {
                    return Component.literal("%d chunks".formatted(distance / 16));
                }
            }
        };
        this.plus = new MenuButton(world, new Vec3(x + 1.7f, y, z), BASE_HEIGHT, true) {
            @Override
            protected @NotNull Component getText() {
                return Component.literal("+").withStyle(ChatFormatting.DARK_GRAY);
            }

            @Override
            protected @NotNull BlockState getBlockState() {
                return Blocks.WHITE_CONCRETE.defaultBlockState();
            }

            @Override
            public void click(@NotNull ServerPlayer player) {
                int distance = settings.getSpreadDistance();
                // Mirrors the minus button: a click adds 64, which the value button shows as 4
                // more chunks after update.
                settings.setSpreadDistance(distance + 64);
                value.update();
                playClickSound(player);
            }
        };
    }

    @Override
    public void discard() {
        header.discard();
        value.discard();
        minus.discard();
        plus.discard();
    }
}
