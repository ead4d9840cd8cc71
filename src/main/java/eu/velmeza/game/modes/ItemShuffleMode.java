/*
 * Item Shuffle mode, which, unlike the rush modes, extends XMode directly, and whose settings hold
 * a lives count instead of a round duration. The codec maps the JSON key lives to that field,
 * defaulting to 3.
 */
package eu.velmeza.game.modes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import eu.velmeza.game.settings.XModeSettings;

import lombok.Getter;
import lombok.Setter;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class ItemShuffleMode extends XMode<ItemShuffleMode.Settings> {

    @NotNull
    private static final Codec<Settings> SETTINGS_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("lives").forGetter(Settings::getLives)
    ).apply(instance, Settings::new));

    @Override
    public @NotNull GameModeType getModeType() {
        return GameModeType.ITEM_SHUFFLE;
    }

    @NonNull
    @Override
    protected Settings createDefaultSettings() {
        return new Settings(3);
    }

    @NotNull
    @Override
    protected Codec<Settings> getSettingsCodec() {
        return SETTINGS_CODEC;
    }

    public static class Settings implements XModeSettings {
        @Getter
        @Setter
        private int lives;

        public Settings(int lives) {
            this.lives = lives;
        }
    }
}
