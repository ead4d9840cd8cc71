/*
 * Builds a column of buttons, one per GameModeType, with a "Game Mode" label above them, that show
 * and change the game's current mode. Each button reads the Game when it builds its block state
 * and shows the active mode in green concrete. A click switches the mode, repaints all the buttons
 * and then calls the subclass's onChange hook. The buttons are held in their own map and header
 * field rather than in the inherited list, so this class's discard releases them itself.
 */
package eu.velmeza.menu.settings;

import eu.velmeza.game.Game;
import eu.velmeza.game.modes.GameModeType;
import eu.velmeza.menu.AbstractContainer;
import eu.velmeza.menu.utils.LabelButton;
import eu.velmeza.menu.utils.MenuButton;

import java.util.EnumMap;
import java.util.Map;

import lombok.Getter;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

@Getter
public abstract class GameModeSelector extends AbstractContainer {

    @NotNull
    private final MenuButton gameModeHeader;
    @NotNull
    private final Map<GameModeType, MenuButton> gameModeButtons = new EnumMap<>(GameModeType.class);

    public GameModeSelector(@NotNull Game game, @NotNull ServerLevel world, float x, float y, float z) {
        // Buttons stack upward in enum order because y grows by 0.4 after each one, so with n
        // modes the header ends up at the starting y plus n × 0.4.
        for (GameModeType value : GameModeType.values()) {
            gameModeButtons.put(value, new MenuButton(world, new Vec3(x, y, z), 1.8f, BASE_HEIGHT, true) {
                @Override
                protected @NotNull Matrix4f getTextMatrix() {
                    return new Matrix4f().scale(0.55f).translate(0, 0.08f, 0);
                }

                @Override
                protected @NotNull Component getText() {
                    return value.getDisplayName().copy().withStyle(ChatFormatting.WHITE);
                }

                @Override
                protected @NotNull BlockState getBlockState() {
                    return game.getGameModeType() == value
                            ? Blocks.GREEN_CONCRETE.defaultBlockState()
                            : super.getBlockState();
                }

                @Override
                public void click(@NotNull ServerPlayer player) {
                    // ITEM_SHUFFLE is listed but cannot be chosen: the player gets a red "Coming
                    // soon!" message and the off sound, and the mode is left unchanged.
                    if (value == GameModeType.ITEM_SHUFFLE) {
                        player.sendSystemMessage(
                                (Component.literal("Coming soon!"))
                                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
                        );

                        playClickOffSound(player);
                        return;
                    }
                    // Clicking the mode that is already active only plays the off sound, so
                    // switchMode and onChange run only on a real change.
                    if (game.getGameModeType() == value) {
                        playClickOffSound(player);
                        return;
                    }

                    playClickSound(player);

                    game.switchMode(value);

                    // Every button is updated, not just this one, because the button that was
                    // active before must lose its green block.
                    gameModeButtons.forEach((key, button) -> button.update());
                    onChange();
                }
            });

            y += BASE_HEIGHT + BASE_GAP;
        }

        this.gameModeHeader = new LabelButton(world, new Vec3(x, y, z), 1.8f, true, "Game Mode");
    }

    protected abstract void onChange();

    @Override
    public void discard() {
        gameModeHeader.discard();
        gameModeButtons.forEach((key, button) -> button.discard());
    }
}
