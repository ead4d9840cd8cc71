/*
 * Base for the states that Game switches between, each bound to its Game. Game calls onEnd and
 * onStart around each switch and tick once per server tick. It reads the type and remaining ticks
 * for client sync and subtracts remaining from total ticks for notification timestamps. onLeave
 * does nothing unless a state overrides it.
 */
package eu.velmeza.game;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public abstract class GameState {

    protected final @NotNull Game game;

    protected GameState(@NotNull Game game) {
        this.game = game;
    }

    public abstract void onStart();

    public abstract void onEnd();

    public abstract void tick();

    public abstract @NotNull GameStateType getType();

    public abstract int getRemainingTicks();

    public abstract int getTotalTicks();

    public abstract void onJoin(@NotNull ServerPlayer player);

    public void onLeave(@NotNull ServerPlayer player) {
    }
}
