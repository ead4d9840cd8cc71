/*
 * Edits the round duration, stored in seconds, in an XRushModeSettings. Minus and plus buttons sit
 * on either side of a readout, under a "Time Limit" label. A click steps by 15 seconds, or by 60
 * when the player is crouching, and then repaints the readout.
 */
package eu.velmeza.menu.settings;

import eu.velmeza.game.settings.XRushModeSettings;
import eu.velmeza.menu.AbstractContainer;
import eu.velmeza.menu.utils.DisplayButton;
import eu.velmeza.menu.utils.LabelButton;
import eu.velmeza.menu.utils.SmallButton;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class TimeSettings extends AbstractContainer {

    @NotNull
    private final DisplayButton timeLimit;

    public TimeSettings(@NotNull XRushModeSettings settings, @NotNull ServerLevel world, float x, float y, float z) {
        add(new LabelButton(world, new Vec3(x, y+0.4, z), 2, true, "Time Limit"));
        add(new SmallButton(world, new Vec3(x, y, z), true) {
            @Override
            protected @NotNull Component getText() {
                return Component.literal("-").withStyle(ChatFormatting.DARK_GRAY);
            }

            @Override
            public void click(@NotNull ServerPlayer player) {
                int time = settings.getRoundDurationSeconds();

                // The minus click reads timeLimit only when it runs, after the constructor has
                // assigned it further down; crouching at 300 seconds gives 240.
                settings.setRoundDurationSeconds(time - (player.isCrouching() ? 60 : 15));
                timeLimit.update();

                playClickSound(player);
            }
        });
        // add returns the typed button, so it is both a child in the inherited list and the field
        // that both step buttons repaint.
        this.timeLimit = add(new DisplayButton(world, new Vec3(x + 0.4, y, z), 1.2f, BASE_HEIGHT, true) {
            @Override
            protected @NotNull Component getText() {
                int time = settings.getRoundDurationSeconds();
                // Splits the seconds into zero-padded minutes and seconds, so 135 shows "02m 15s"
                // and 600 shows "10m 00s".
                return Component.literal("%02dm %02ds".formatted(time / 60, time % 60));
            }
        });
        add(new SmallButton(world, new Vec3(x + 1.7f, y, z), true) {
            @Override
            protected @NotNull Component getText() {
                return Component.literal("+").withStyle(ChatFormatting.DARK_GRAY);
            }

            @Override
            public void click(@NotNull ServerPlayer player) {
                int time = settings.getRoundDurationSeconds();

                settings.setRoundDurationSeconds(time + (player.isCrouching() ? 60 : 15));
                timeLimit.update();

                playClickSound(player);
            }
        });
    }
}
