/*
 * Base for modes whose settings extend XRushModeSettings.
 */
package eu.velmeza.game.modes;

import eu.velmeza.game.settings.XRushModeSettings;

public abstract class XRushMode<S extends XRushModeSettings> extends XMode<S> {}
