// Stand-in for the game's PlayerTeam: a scoreboard team with its member names; the colour it is given is not kept.
package net.minecraft.world.scores;

import net.minecraft.ChatFormatting;

import java.util.HashSet;
import java.util.Set;

public class PlayerTeam {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new HashSet<>();

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public String getName() {
        return name;
    }

    public Set<String> getPlayers() {
        return players;
    }

    public void setColor(ChatFormatting color) {
    }
}
