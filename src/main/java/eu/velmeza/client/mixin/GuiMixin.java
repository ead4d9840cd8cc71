/*
 * Mixin into the vanilla Gui. While the player-list key is held, the crosshair is skipped and
 * TabScoreHud is drawn in place of the tab list. The vanilla tab list itself is cancelled on every
 * call.
 */
package eu.velmeza.client.mixin;

import eu.velmeza.client.hud.TabScoreHud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public class GuiMixin {

    @Final
    @Shadow
    private Minecraft minecraft;

    @Inject(method = "extractCrosshair", at = @At("HEAD"), cancellable = true)
    public void xrush$crosshair(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        // Skipping the crosshair while the key is held keeps it from showing over the scoreboard
        // panel.
        if (this.minecraft.options.keyPlayerList.isDown()) {
            ci.cancel();
        }
    }

    @Inject(method = "extractTabList", at = @At("HEAD"), cancellable = true)
    public void xrush$tabScore(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        if (this.minecraft.options.keyPlayerList.isDown()) {
            // Opens a new layer and requests blur before it, so the panel draws over a blurred
            // view of what came before.
            graphics.nextStratum();
            graphics.blurBeforeThisStratum();
            TabScoreHud.render(graphics);
        }
        // Cancelled outside the if, so the vanilla player list is never drawn, whether or not the
        // key is held.
        ci.cancel();
    }
}
