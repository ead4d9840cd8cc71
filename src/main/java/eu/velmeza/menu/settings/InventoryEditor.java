/*
 * Places two settings in a vertical stack, 0.4 apart from y up to y + 1.2, each under its own
 * label. One button opens the default inventory for editing and the other cycles the respawn
 * inventory option. Both act on the GlobalSettings passed in.
 */
package eu.velmeza.menu.settings;

import eu.velmeza.game.settings.GlobalSettings;
import eu.velmeza.menu.AbstractContainer;
import eu.velmeza.menu.utils.LabelButton;
import eu.velmeza.menu.utils.MenuButton;

import lombok.Getter;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

@Getter
public class InventoryEditor extends AbstractContainer {

    @NotNull
    private final MenuButton editHeader;
    @NotNull
    private final MenuButton editButton;
    @NotNull
    private final MenuButton respawnHeader;
    @NotNull
    private final MenuButton respawnButton;

    public InventoryEditor(@NotNull GlobalSettings settings, @NotNull ServerLevel world, float x, float y, float z) {
        this.editHeader = new LabelButton(world, new Vec3(x, y+1.2f, z), 1.8f, true, "Default Inventory");
        this.editButton = new MenuButton(world, new Vec3(x, y+0.8f, z), 1.8f, true) {
            @Override
            protected @NotNull Component getText() {
                return Component.literal("Edit contents");
            }

            @Override
            public void click(@NotNull ServerPlayer player) {
                playClickSound(player);

                // The chest menu is built over the settings' own container, so items the player
                // moves in or out change the default inventory directly. ChestMenu needs that
                // container to have at least 4 × 9 = 36 slots.
                SimpleContainer container = settings.getDefaultInventory();
                player.openMenu(new SimpleMenuProvider((syncId, inv, p) ->
                        new ChestMenu(MenuType.GENERIC_9x4, syncId, inv, container, 4), Component.literal("Edit Default Inventory")
                ));
            }
        };
        this.respawnHeader = new LabelButton(world, new Vec3(x, y+0.4f, z), 1.8f, true, "Respawn");
        this.respawnButton = new MenuButton(world, new Vec3(x, y, z), 1.8f, true) {
            @Override
            protected @NotNull Component getText() {
                return Component.literal(settings.getRespawnInventory().toString());
            }

            @Override
            public void click(@NotNull ServerPlayer player) {
                // The option moves to its next value before update, so the repainted label shows
                // the new value's toString.
                settings.setRespawnInventory(
                        settings.getRespawnInventory().next()
                );
                playClickSound(player);
                update();
            }
        };
    }

    /**
     * The four buttons are fields rather than children in the inherited list, so they are
     * discarded one by one here.
     */
    @Override
    public void discard() {
        this.editHeader.discard();
        this.editButton.discard();
        this.respawnHeader.discard();
        this.respawnButton.discard();
    }
}
