// Stand-in for the game's Gui: a HUD frame draws the crosshair, the registered HUD elements, then the player list while its key is held.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        extractCrosshair(graphics, deltaTracker);
        HudElementRegistry.elements().forEach(element -> element.extractRenderState(graphics, deltaTracker));
        extractTabList(graphics, deltaTracker);
    }

    private void extractCrosshair(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        graphics.text(minecraft.font, "+", graphics.guiWidth() / 2, graphics.guiHeight() / 2, -1);
    }

    private void extractTabList(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.keyPlayerList.isDown()) {
            graphics.text(minecraft.font, "Player list: " + minecraft.player.getPlainTextName(), 10, 10, -1);
        }
    }
}
