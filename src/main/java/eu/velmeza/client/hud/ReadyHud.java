/*
 * Draws a centred "accepted of total ready" counter, and only while show is set. Once the two
 * counts match, a "Restarting soon..." line is added below it. update replaces the stored payload,
 * and each frame draws from the latest one.
 */
package eu.velmeza.client.hud;

import eu.velmeza.network.end.ContinueUpdatePayload;

import lombok.Setter;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public final class ReadyHud implements HudElement {

    /**
     * Before any update the counter reads "0 of 1 ready!", and the restart line stays hidden
     * because 0 does not equal 1.
     */
    private @NotNull ContinueUpdatePayload lastUpdate = new ContinueUpdatePayload(0, 1);

    @Setter
    private boolean show = false;

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, @NonNull DeltaTracker deltaTracker) {
        if (!this.show) {
            return;
        }

        final Font font = Minecraft.getInstance().font;

        String ready = String.format("%d of %d ready!", lastUpdate.accepted(), lastUpdate.total());
        // Each line is centred by subtracting its measured text width from the GUI width and
        // halving the rest.
        graphics.text(font, ready, (graphics.guiWidth() - font.width(ready)) / 2, 80, 0xFFFFFFFF);
        // The restart line appears only when the counts are equal, for example "4 of 4 ready!".
        if (lastUpdate.accepted() == lastUpdate.total()) {
            String restartingSoon = "Restarting soon...";
            graphics.text(font, restartingSoon, (graphics.guiWidth() - font.width(restartingSoon)) / 2, 90, 0xFFFFFFFF);
        }
    }

    public void update(@NotNull ContinueUpdatePayload payload) {
        this.lastUpdate = payload;
    }
}
