/*
 * Base class for round-based mode settings that keeps the round length in seconds, clamped to 60
 * to 3600 both at construction and on every later change.
 */
package eu.velmeza.game.settings;

import lombok.Getter;

public abstract class XRushModeSettings implements XModeSettings {
    @Getter
    private int roundDurationSeconds;

    protected XRushModeSettings(int roundDurationSeconds) {
        setRoundDurationSeconds(roundDurationSeconds);
    }

    public void setRoundDurationSeconds(int time) {
        roundDurationSeconds = Math.clamp(time, 60, 3600);
    }
}
