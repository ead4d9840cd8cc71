/*
 * Enumerates the selectable modes. Each is paired with a string id, a colored display name, the
 * suffix text shown when a player collects something, and a factory for its mode object. Each
 * constant overrides the two abstract methods in its own body, so a new mode needs a constant that
 * implements both.
 */
package eu.velmeza.game.modes;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

@AllArgsConstructor
public enum GameModeType {

    ITEM_RUSH("item_rush", Component.literal("Item Rush").withStyle(ChatFormatting.GREEN)) {
        @Override
        public @NotNull MutableComponent formatCollectNotification(@NotNull String type) {
            // The type argument is ignored. The leading space separates this text from whatever
            // it follows.
            return Component.literal(" collected unique item");
        }

        @Override
        public @NotNull XMode<?> createMode() {
            // Each call builds a new mode, whose constructor reads or writes that mode's config
            // file.
            return new ItemRushMode();
        }
    },
    DEATH_RUSH("death_rush", Component.literal("Death Rush").withStyle(ChatFormatting.RED)) {
        @Override
        public @NotNull MutableComponent formatCollectNotification(@NotNull String type) {
            return Component.literal(" died uniquely");
        }

        @Override
        public @NotNull XMode<?> createMode() {
            return new DeathRushMode();
        }
    },
    ITEM_SHUFFLE("item_shuffle", Component.literal("Item Shuffle").withStyle(ChatFormatting.AQUA)) {
        @Override
        public @NotNull MutableComponent formatCollectNotification(@NotNull String type) {
            return Component.literal(" has found their item");
        }

        @Override
        public @NotNull XMode<?> createMode() {
            return new ItemShuffleMode();
        }
    };

    @Getter
    @NotNull
    private final String name;
    @Getter
    @NotNull
    private final Component displayName;

    public abstract @NotNull MutableComponent formatCollectNotification(@NotNull String type);

    public abstract @NotNull XMode<?> createMode();
}
