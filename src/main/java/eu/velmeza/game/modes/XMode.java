/*
 * Base for the game modes: on construction it loads the mode's settings from a per-mode JSON file
 * through the subclass codec, falling back to subclass defaults and writing them out.
 * onWorldCreated applies the global PVP setting to the three dimensions, and subclasses extend it.
 */
package eu.velmeza.game.modes;

import com.mojang.serialization.Codec;

import eu.velmeza.Utils;
import eu.velmeza.XRush;
import eu.velmeza.game.settings.XModeSettings;

import java.io.IOException;

import lombok.Getter;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRules;

import org.jetbrains.annotations.NotNull;

public abstract class XMode<S extends XModeSettings> {

    @Getter
    @NotNull
    protected final S settings;

    /**
     * Calls the abstract getters before subclass fields are initialized, so overrides must return
     * static or freshly built values.
     */
    protected XMode() {
        S tempSettings = null;
        try {
            tempSettings = Utils.loadWithCodec(getConfigPath(), getSettingsCodec());
        } catch (IOException e) {
            XRush.LOGGER.error("Failed to load settings for mode {}, using default settings", getModeType(), e);
        }

        // Fall back to defaults and write them out when no stored settings could be loaded
        if (tempSettings == null) {
            settings = createDefaultSettings();
            try {
                saveSettings();
            } catch (IOException e) {
                // A failed save is only logged; the mode still runs on the in-memory defaults.
                XRush.LOGGER.error("Failed to save default settings for mode {}", getModeType(), e);
            }
        } else {
            settings = tempSettings;
        }
    }

    public void onWorldCreated(@NotNull ServerLevel overworld, @NotNull ServerLevel nether, @NotNull ServerLevel end) {
        MinecraftServer server = overworld.getServer();
        // Read once and written to all three levels so they stay consistent.
        boolean pvpEnabled = XRush.game.getGlobalSettings().isPvpEnabled();
        overworld.getGameRules().set(GameRules.PVP, pvpEnabled, server);
        nether.getGameRules().set(GameRules.PVP, pvpEnabled, server);
        end.getGameRules().set(GameRules.PVP, pvpEnabled, server);
    }

    protected @NotNull String getConfigPath() {
        // Uses the enum constant name lowercased, so DEATH_RUSH gives
        // ./config/xrush/modes/death_rush.json.
        return "./config/xrush/modes/" + getModeType().name().toLowerCase() + ".json";
    }

    public abstract @NotNull GameModeType getModeType();

    protected abstract @NotNull S createDefaultSettings();

    protected abstract @NotNull Codec<S> getSettingsCodec();

    public void saveSettings() throws IOException {
        Utils.saveWithCodec(getConfigPath(), settings, getSettingsCodec());
    }
}
