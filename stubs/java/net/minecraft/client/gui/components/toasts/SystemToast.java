// Stand-in for the game's SystemToast: pop-up notices on the client.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.Minecraft;

public final class SystemToast {
    private SystemToast() {
    }

    public static void onPackCopyFailure(Minecraft minecraft, String folder) {
        minecraft.toasts.add("Failed to copy packs: " + folder);
    }
}
