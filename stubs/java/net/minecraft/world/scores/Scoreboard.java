// Stand-in for the game's Scoreboard: player teams and which team each player name is on.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayersTeam(String playerName) {
        return teamsByPlayer.get(playerName);
    }

    public boolean addPlayerToTeam(String playerName, PlayerTeam team) {
        removePlayerFromTeam(playerName);
        teamsByPlayer.put(playerName, team);
        team.getPlayers().add(playerName);
        return true;
    }

    public boolean removePlayerFromTeam(String playerName) {
        PlayerTeam team = teamsByPlayer.remove(playerName);
        return team != null && team.getPlayers().remove(playerName);
    }

    /**
     * Only team names are restored, and names already present are skipped, so members and team
     * settings come back empty.
     */
    public void load(List<String> savedTeams) {
        savedTeams.stream().filter(name -> !teams.containsKey(name)).forEach(this::addPlayerTeam);
    }
}
