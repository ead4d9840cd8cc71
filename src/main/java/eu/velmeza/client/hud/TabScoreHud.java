/*
 * Draws the scoreboard panel that replaces the vanilla player list while the list key is held (see
 * GuiMixin). It fills a dark centred panel with the game mode at top left and the remaining time
 * at top right. Below a divider sit a header row with a small bar icon and the "Team" and "Score"
 * labels. One row follows for each team in ClientGameState.getScores(), giving its map key as the
 * row number, its display name and its score centred in the score column.
 */
package eu.velmeza.client.hud;

import eu.velmeza.client.ClientGameState;
import eu.velmeza.game.GameStateType;
import eu.velmeza.game.team.Teams;

import java.util.List;
import java.util.Map;

import lombok.experimental.UtilityClass;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

@UtilityClass
public class TabScoreHud {

    public static void render(@NonNull GuiGraphicsExtractor graphics) {
        final int w = graphics.guiWidth();
        final int h = graphics.guiHeight();
        final Font f = Minecraft.getInstance().font;

        // The panel is at most 400 by 250 and keeps at least a 20 px margin on each side of
        // smaller screens. For example, a 320-wide GUI gives width 280 and x 20.
        int width = Math.min(400, w - 40);
        int height = Math.min(250, h - 40);
        int x = (w - width) / 2;
        int y = (h - height) / 2;

        int ex = x + width;
        int ey = y + height;

        // Main container
        int containerColor = 0xD0111111;
        graphics.fill(x, y, ex, ey, containerColor);

        // A one-pixel divider under the title row, inset 10 px from each side.
        graphics.fill(x + 10, y + 21, ex - 10, y + 22, 0xAAAAAAAA);

        String remainingTime = getRemainingTime();
        int tw = f.width(remainingTime);
        // Right-aligned, so the time text ends 10 px inside the panel's right edge.
        graphics.text(f, remainingTime, ex - 10 - tw, y + 10, -1);
        graphics.text(f, getGameMode(), x + 10, y + 10, -1);

        // The score column is a fixed 200 px from the panel's left edge and does not scale with
        // width. Its values are centred at scoreX + 25.
        final int scoreX = x + 200;

        // Used only to find the centre of the score column.
        final int scoreWidth = 50;

        // Three small bars, the middle one tallest, form a 6 px icon left of the "Team" header.
        // Team names use the same 16 px indent.
        graphics.fill(x + 10, y + 31, x + 12, y + 34, 0xFFAFAFAF);
        graphics.fill(x + 12, y + 27, x + 14, y + 34, 0xFFFFFFFF);
        graphics.fill(x + 14, y + 29, x + 16, y + 34, 0xFFBFBFBF);
        graphics.text(f, "Team", x + 10 + 16, y + 27, -1);
        graphics.centeredText(f, "Score", scoreX + scoreWidth / 2, y + 27, -1);

        // Rows start 42 px below the panel top and step down 11 px each.
        int line = y + 42;
        Map<Integer, List<Teams.Entry>> scores = ClientGameState.getScores();
        // Every team in a list is printed with that list's key as its number (for example "1.").
        // Rows follow the map's own iteration order.
        for (Map.Entry<Integer, List<Teams.Entry>> entry : scores.entrySet()) {
            for (Teams.Entry team : entry.getValue()) {
                String order = entry.getKey() + ".";
                graphics.text(f, order, x + 10, line, -1);
                graphics.text(f, team.displayName(), x + 10 + 16, line, -1);
                // Scores are drawn in grey, centred on the same x as the "Score" header.
                graphics.centeredText(f, team.score() + "", scoreX + scoreWidth / 2, line, 0xFFAAAAAA);
                line += 11;
            }
        }
    }

    private static @NotNull Component getGameMode() {
        return ClientGameState.getModeType().getDisplayName();
    }

    private static @NotNull String getRemainingTime() {
        // Outside the RUNNING phase the clock reads "00 : 00".
        if (ClientGameState.getPhase() != GameStateType.RUNNING) {
            return "00 : 00";
        }

        // Ticks are rounded up to whole seconds. For example, 1201 ticks is 60.05 s, which becomes
        // 61 s and reads "01 : 01".
        final long secs = (long) Math.ceil(ClientGameState.getRemainingTicks() / 20D);
        return String.format("%02d : %02d", secs / 60L, secs % 60L);
    }
}
