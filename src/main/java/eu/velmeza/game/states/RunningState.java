/*
 * Runs the timed part of a round. The time limit comes from the XRush mode settings converted to
 * ticks, counts down once per tick and switches to EndingState when it reaches zero. In the death
 * rush mode it also shows each player their own death message and records that message with the
 * game.
 */
package eu.velmeza.game.states;

import eu.velmeza.game.Game;
import eu.velmeza.game.GameState;
import eu.velmeza.game.GameStateType;
import eu.velmeza.game.modes.GameModeType;
import eu.velmeza.game.modes.XRushMode;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class RunningState extends GameState {
    /**
     * Set to -1 when the game mode is not an XRushMode.
     */
    private final int maxTime;

    private int time;

    public RunningState(@NotNull Game game) {
        super(game);

        if (game.getGameMode() instanceof XRushMode<?> xRushMode) {
            // Seconds become ticks at 20 per second, e.g. 600 s gives 12000 ticks.
            maxTime = xRushMode.getSettings().getRoundDurationSeconds() * 20;
        } else {
            maxTime = -1;
        }

        time = maxTime;
    }

    @Override
    public void onStart() {}

    @Override
    public void onEnd() {}

    @Override
    public void tick() {
        time--;

        if (time % 20 == 0) {
        }

        // A mode without XRush settings starts at -1, so the first tick already meets this
        // condition.
        if (time <= 0) {
            game.switchState(new EndingState(game));
        }
    }

    @Override
    public @NotNull GameStateType getType() {
        return GameStateType.RUNNING;
    }

    @Override
    public int getRemainingTicks() {
        return time;
    }

    @Override
    public int getTotalTicks() {
        return maxTime;
    }

    @Override
    public void onJoin(@NotNull ServerPlayer player) {}

    public void handleDeath(@NonNull LivingEntity entity, @NonNull DamageSource damageSource) {
        // Only players are handled, and only in DEATH_RUSH. Other entities and other modes are
        // ignored.
        if (entity instanceof ServerPlayer sp && game.getGameModeType() == GameModeType.DEATH_RUSH) {
            sp.sendSystemMessage(
                    Component.empty()
                            .append(Component.literal("☠").withStyle(ChatFormatting.RED))
                            .append(Component.literal(" | ").withStyle(ChatFormatting.WHITE))
                            .append(damageSource.getLocalizedDeathMessage(entity))
            );
            // Records the player's UUID together with the plain-text form of the death message.
            game.collect(sp.getUUID(), damageSource.getLocalizedDeathMessage(entity).getString());
        }
    }
}
