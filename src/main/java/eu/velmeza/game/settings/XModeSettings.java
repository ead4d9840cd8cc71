package eu.velmeza.game.settings;

/**
 * Marker interface
 */
public interface XModeSettings {
}
