/*
 * Holds the client's copy of the game state in static fields, which the three update overloads
 * change, one per received payload type. A state sync overwrites the timer, phase and mode. A
 * score sync replaces the whole score map. A collected item is added to the found-item set, which
 * is emptied only from outside through its getter.
 */
package eu.velmeza.client;

import eu.velmeza.game.GameStateType;
import eu.velmeza.game.modes.GameModeType;
import eu.velmeza.game.team.Teams;
import eu.velmeza.network.ItemCollectedPayload;
import eu.velmeza.network.StateSyncPayload;
import eu.velmeza.network.TabSyncScores;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.experimental.UtilityClass;

import org.jetbrains.annotations.NotNull;

@UtilityClass
public class ClientGameState {

    @Getter
    private static final @NotNull Map<Integer, List<Teams.Entry>> scores = new ConcurrentHashMap<>();

    @Getter
    private static final @NotNull Set<String> foundItems = new HashSet<>();

    @Getter
    private static long remainingTicks = 0;

    @Getter
    private static @NotNull GameStateType phase = GameStateType.LOBBY;

    @Getter
    private static @NotNull GameModeType modeType = GameModeType.DEATH_RUSH;

    public static void update(final @NotNull StateSyncPayload payload) {
        remainingTicks = payload.remainingTicks();
        phase = payload.phase();
        modeType = payload.modeType();
    }

    public static void update(final @NotNull TabSyncScores payload) {
        // Clearing before putAll means keys missing from the new payload don't linger from an
        // earlier sync.
        scores.clear();
        scores.putAll(payload.scores());
    }

    public static void update(final @NotNull ItemCollectedPayload payload) {
        // Because this is a set, an item reported twice is stored once.
        foundItems.add(payload.item());
    }

}
