/*
 * Shows the end-of-game screen, with the score overlay drawn over the normal screen contents. Its
 * single button tells the server the player wants to continue, closes the screen and shows the
 * ready overlay. Escape is disabled, so the screen can't be dismissed with the keyboard.
 */
package eu.velmeza.client;

import eu.velmeza.client.hud.TabScoreHud;
import eu.velmeza.network.end.ContinuePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.NonNull;

public class EndScreen extends Screen {

    public EndScreen() {
        super(Component.literal("End screen"));
    }

    @Override
    public void extractRenderState(final @NonNull GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        // The base screen is drawn first, so the score overlay ends up on top of it.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        TabScoreHud.render(graphics);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    protected void init() {
        this.addRenderableWidget(
                Button.builder(Component.literal("Return to Lobby"), button -> {
                   // The continue request is sent before the screen closes, and only then is the
                   // ready overlay shown.
                   ClientPlayNetworking.send(ContinuePayload.INSTANCE);
                   Minecraft.getInstance().setScreen(null);
                   XRushClient.getInstance().getReadyHud().setShow(true);
                }).bounds(this.width - 120, this.height - 40, 100, 20).build());

    }
}
