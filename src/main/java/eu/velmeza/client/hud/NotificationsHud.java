/*
 * Keeps a short stack of timed text notifications and draws them at the top-left of the HUD.
 * addNotification puts the newest entry first, and each render pass drops expired entries before
 * drawing the rest 20 px apart, starting at y 15. Each entry keeps its own clock and ages only
 * while it is drawn. It fades and slides in over its first 5 ticks and fades and slides out over
 * the last 5 ticks of a 200-tick life. Adding a sixth or later entry sends the older ones straight
 * into their fade-out.
 */
package eu.velmeza.client.hud;

import eu.velmeza.network.NotificationPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public final class NotificationsHud implements HudElement {

    /**
     * Newest first: index 0 is drawn at the top and pushes older entries down.
     */
    private final @NotNull List<Entry> notifications = new ArrayList<>();

    @SuppressWarnings("Duplicates")
    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, @NonNull DeltaTracker deltaTracker) {
        // Removing expired entries before the loop means an entry whose clock passed 200 on the
        // previous frame is not drawn again.
        notifications.removeIf(Entry::isExpired);

        int yOffset = 15;
        for (Entry entry : this.notifications) {
            entry.render(graphics, deltaTracker, yOffset);
            yOffset += 20;
        }
    }

    public void addNotification(@NotNull NotificationPayload payload) {
        notifications.addFirst(new Entry(payload.message()));

        // Entries beyond the fifth skip straight to their fade-out
        for (int i = 5; i < notifications.size(); i++) {
            Entry entry = notifications.get(i);
            // Entries still fading in (time below 5) are left alone, and entries already past 195
            // keep their own progress, so a jump to 195 leaves exactly the 5-tick fade-out.
            if (entry.time >= 5F && entry.time < 195F) {
                entry.time = 195F;
            }
        }
    }

    private static class Entry {

        private final @NotNull Component message;
        /**
         * Real-time ticks since the entry was first drawn, advanced only in render.
         */
        private float time = 0F;

        public Entry(@NotNull Component message) {
            this.message = message;
        }

        public void render(@NonNull GuiGraphicsExtractor graphics, @NonNull DeltaTracker deltaTracker, int yOffset) {
            // The clock advances only here, so an entry ages only on frames where the HUD element
            // is drawn.
            time += deltaTracker.getRealtimeDeltaTicks();

            int opacity = 0xFF;
            if (time < 5F) {
                // At time 2.5 the opacity is 127 and y is shifted up 5 px, so the text slides down
                // into its slot as it appears.
                opacity = (int) (255F * Math.min(1, time / 5F));
                yOffset -= (int) ((1 - (time / 5F)) * 10F);
            } else if (time > (200F - 5F)) {
                // At time 197.5 the opacity is 255 - 127 = 128 and y is shifted down 5 px. At 200
                // the opacity reaches 0.
                opacity = 255 - (int) (255F * Math.min(1, (time - (200F - 5F)) / 5F));
                yOffset += (int) (((time - (200F - 5F)) / 5F) * 10F);
            }

            // The opacity goes into the alpha byte over white, and the text sits 5 px above the
            // slot's y.
            graphics.text(Minecraft.getInstance().font, this.message, 10, yOffset - 5, 0xFFFFFF + (opacity << 24));
        }

        public boolean isExpired() {
            // The check is strictly greater than 200, so an entry at exactly 200 is drawn once
            // more at opacity 0 before it is removed.
            return this.time > (200F);
        }
    }
}
