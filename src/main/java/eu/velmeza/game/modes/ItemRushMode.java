/*
 * Item Rush mode, a rush mode whose only setting is the round duration, stored under the JSON key
 * roundDurationSeconds. It keeps the base world setup and supplies GameModeType.ITEM_RUSH, its
 * codec and a 900-second default to the XMode constructor.
 */
package eu.velmeza.game.modes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import eu.velmeza.game.settings.XRushModeSettings;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class ItemRushMode extends XRushMode<ItemRushMode.Settings> {

    @NotNull
    private static final Codec<Settings> SETTINGS_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("roundDurationSeconds").forGetter(Settings::getRoundDurationSeconds)
    ).apply(instance, Settings::new));

    @Override
    public @NotNull GameModeType getModeType() {
        return GameModeType.ITEM_RUSH;
    }

    @NonNull
    @Override
    protected Settings createDefaultSettings() {
        return new Settings(900);
    }

    @NotNull
    @Override
    protected Codec<Settings> getSettingsCodec() {
        return SETTINGS_CODEC;
    }

    public static class Settings extends XRushModeSettings {
        public Settings(int roundDurationSeconds) {
            super(roundDurationSeconds);
        }
    }
}
