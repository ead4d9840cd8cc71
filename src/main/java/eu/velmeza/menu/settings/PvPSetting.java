/*
 * Adds a "PvP" label and, 0.4 below it, a button that shows and toggles the PvP flag in the given
 * GlobalSettings.
 */
package eu.velmeza.menu.settings;

import eu.velmeza.game.settings.GlobalSettings;
import eu.velmeza.menu.AbstractContainer;
import eu.velmeza.menu.utils.LabelButton;
import eu.velmeza.menu.utils.MenuButton;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class PvPSetting extends AbstractContainer {

    public PvPSetting(@NotNull GlobalSettings settings, @NotNull ServerLevel world, float x, float y, float z) {
        add(new LabelButton(world, new Vec3(x, y+0.4f, z), 2f, true, "PvP"));
        // Both parts go into the inherited list, so AbstractContainer's discard releases them.
        add(new MenuButton(world, new Vec3(x, y, z), 2f, true) {
            @Override
            protected @NotNull Component getText() {
                return Component.translatable(settings.isPvpEnabled() ? "Enabled" : "Disabled");
            }

            @Override
            public void click(@NotNull ServerPlayer player) {
                // The flag is flipped before update so the repainted text shows the new state,
                // "Enabled" or "Disabled".
                settings.setPvpEnabled(!settings.isPvpEnabled());
                playClickSound(player);
                update();
            }
        });
    }
}
