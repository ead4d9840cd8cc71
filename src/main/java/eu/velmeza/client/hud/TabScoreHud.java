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

        // 1. Sizing
        int width = Math.min(400, w - 40);
        int height = Math.min(250, h - 40);
        int x = (w - width) / 2;
        int y = (h - height) / 2;

        int sx = x;
        int sy = y;
        int ex = x + width;
        int ey = y + height;

        // 2. Main Container
        int containerColor = 0xD0111111;
        graphics.fill(sx, sy, ex, ey, containerColor);

        // A 1 px divider under the header row.
        graphics.fill(sx + 10, sy + 21, ex - 10, sy + 22, 0xAAAAAAAA);

        String remainingTime = getRemainingTime();
        int tw = f.width(remainingTime);
        graphics.text(f, remainingTime, ex - 10 - tw, sy + 10, -1);
        graphics.text(f, getGameMode(), sx + 10, sy + 10, -1);

        // The score column is a fixed 200 px from the panel's left edge and does not scale with
        // width. Its values are centred at val + 25.
        final int val = sx + 200;

        final int xSize = 50;

        // Three filled bars draw a small podium icon in front of "Team".
        graphics.fill(sx + 10, sy + 31, sx + 12, sy + 34, 0xFFAFAFAF);
        graphics.fill(sx + 12, sy + 27, sx + 14, sy + 34, 0xFFFFFFFF);
        graphics.fill(sx + 14, sy + 29, sx + 16, sy + 34, 0xFFBFBFBF);
        graphics.text(f, "Team", sx + 10 + 16, sy + 27, -1);
        graphics.centeredText(f, "Score", val + xSize / 2, sy + 27, -1);

        int line = sy + 42;
        Map<Integer, List<Teams.Entry>> scores = ClientGameState.getScores();
        // Every team under one key gets the same rank number, so ties share a place. Rows follow
        // the map's iteration order.
        for (Map.Entry<Integer, List<Teams.Entry>> entry : scores.entrySet()) {
            for (Teams.Entry team : entry.getValue()) {
                String order = entry.getKey() + ".";
                graphics.text(f, order, sx + 10, line, -1);
                graphics.text(f, team.displayName(), sx + 10 + 16, line, -1);
                graphics.centeredText(f, team.score() + "", val + xSize / 2, line, 0xFFAAAAAA);
                line += 11;
            }
        }
    }

    private static @NotNull Component getGameMode() {
        return ClientGameState.getModeType().getDisplayName();
    }

    private static @NotNull String getRemainingTime() {
        if (ClientGameState.getPhase() != GameStateType.RUNNING) {
            // Outside RUNNING the clock reads zero.
            return "00 : 00";
        }

        // Rounding up means a final partial second still shows as 00 : 01. For example, 1210 ticks
        // is 60.5 s, which rounds to 61 and shows "01 : 01".
        final long secs = (long) Math.ceil(ClientGameState.getRemainingTicks() / 20D);
        return String.format("%02d : %02d", secs / 60L, secs % 60L);
    }
}
