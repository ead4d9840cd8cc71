/*
 * Adds a button to the title screen once its own widgets are laid out; clicking it passes the
 * client instance to SinglePlayerUtil.createSingleplayerWorld.
 */
package eu.velmeza.client.mixin;

import eu.velmeza.client.SinglePlayerUtil;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the button that creates and opens the single-player world.
 */
@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin extends Screen {

    /**
     * Present only so the class can extend Screen, which lets the injected method reach
     * addRenderableWidget, width, height and minecraft.
     */
    protected TitleScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void xrush$addSingleplayerButton(CallbackInfo ci) {
        // The button is 200 by 20, centred across the width and a quarter down plus 24; on a 427
        // by 240 screen its corner is at (113, 84).
        this.addRenderableWidget(Button.builder(Component.translatable("xrush.singleplayer.button"),
                button -> SinglePlayerUtil.createSingleplayerWorld(this.minecraft))
                .bounds(this.width / 2 - 100, this.height / 4 + 24, 200, 20).build());
    }
}
