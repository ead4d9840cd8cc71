/*
 * Death Rush mode, which reuses the rush-mode settings shape (a round duration in seconds). When a
 * game's worlds are created, it applies the base PVP rule and then turns death messages off in all
 * three dimensions. GameModeType.DEATH_RUSH creates it, and the XMode constructor loads or writes
 * its JSON settings using the codec and defaults defined here.
 */
package eu.velmeza.game.modes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import eu.velmeza.game.settings.XRushModeSettings;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRules;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class DeathRushMode extends XRushMode<DeathRushMode.Settings> {

    @NotNull
    private static final Codec<Settings> SETTINGS_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("roundDurationSeconds").forGetter(Settings::getRoundDurationSeconds)
    ).apply(instance, Settings::new));

    @Override
    public void onWorldCreated(@NotNull ServerLevel overworld, @NotNull ServerLevel nether, @NotNull ServerLevel end) {
        // Runs first so the shared PVP rule is set before death messages are hidden.
        super.onWorldCreated(overworld, nether, end);

        MinecraftServer server = overworld.getServer();
        overworld.getGameRules().set(GameRules.SHOW_DEATH_MESSAGES, false, server);
        nether.getGameRules().set(GameRules.SHOW_DEATH_MESSAGES, false, server);
        end.getGameRules().set(GameRules.SHOW_DEATH_MESSAGES, false, server);
    }

    @Override
    public @NotNull GameModeType getModeType() {
        return GameModeType.DEATH_RUSH;
    }

    @NonNull
    @Override
    protected Settings createDefaultSettings() {
        // 900 seconds, i.e. 15 minutes, used when no stored settings load.
        return new Settings(900);
    }

    @Override
    protected @NotNull Codec<Settings> getSettingsCodec() {
        return SETTINGS_CODEC;
    }

    public static class Settings extends XRushModeSettings {
        public Settings(int roundDurationSeconds) {
            super(roundDurationSeconds);
        }
    }
}
