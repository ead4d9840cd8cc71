/*
 * During the RUNNING and ENDING phases, draws a timer box centred at the top of the screen from
 * ClientGameState's remaining ticks. Under a minute the timer shows seconds with one decimal.
 * Otherwise it shows minutes and seconds, rounded up.
 */
package eu.velmeza.client.hud;

import eu.velmeza.client.ClientGameState;
import eu.velmeza.game.GameStateType;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.jspecify.annotations.NonNull;

public final class TopHud implements HudElement {

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, @NonNull DeltaTracker deltaTracker) {
        if (ClientGameState.getPhase() != GameStateType.RUNNING && ClientGameState.getPhase() != GameStateType.ENDING) {
            return;
        }

        final int width = graphics.guiWidth();

        final Font font = Minecraft.getInstance().font;

        double time = ClientGameState.getRemainingTicks() / 20D;
        String sTime;

        // For example, 600 ticks is 30.0 s and shows "30.0", while 1300 ticks is 65 s and shows
        // "01 : 05". The width of 2 in "%02.1f" is shorter than any one-decimal value, so 5.0
        // still reads "5.0".
        if (time <= 60D) {
            sTime = String.format("%02.1f", time);
        } else {
            final long secs = (long) Math.ceil(time);
            sTime = String.format("%02d : %02d", secs / 60L, secs % 60L);
        }

        // This gives 10 px of padding on each side of the text. The box spans y 4 to 20, and the
        // text is drawn at y 8.
        int timeW = font.width(sTime) + 20;
        graphics.fill((width - timeW) / 2, 4, (width + timeW) / 2, 20, 0xA0000000);

        graphics.centeredText(font, sTime, width / 2, 8, -1);
    }
}
