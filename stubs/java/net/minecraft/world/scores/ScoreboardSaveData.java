// Stand-in for the game's ScoreboardSaveData: the saved scoreboard teams.
package net.minecraft.world.scores;

import net.minecraft.world.level.saveddata.SavedDataType;

import java.util.ArrayList;
import java.util.List;

public class ScoreboardSaveData {
    public static final SavedDataType<ScoreboardSaveData> TYPE = new SavedDataType<>("scoreboard", ScoreboardSaveData::new);

    /**
     * Holds team names only.
     */
    private final List<String> teams = new ArrayList<>();

    public List<String> getData() {
        return teams;
    }
}
