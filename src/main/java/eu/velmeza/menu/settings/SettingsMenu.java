/*
 * Builds the settings board from three fixed parts (a game mode column, a page toggle button and a
 * start button) plus one page that can be swapped out. The globalSettings flag picks the page. The
 * global page holds the inventory, spawn spread and PvP panels. The mode page holds a time limit
 * panel only when the current mode is an XRushMode. refresh discards every part that is not fixed
 * and calls load again; it runs after a page toggle, or after a mode change while the mode page is
 * shown.
 */
package eu.velmeza.menu.settings;

import eu.velmeza.game.Game;
import eu.velmeza.game.modes.XRushMode;
import eu.velmeza.menu.AbstractContainer;
import eu.velmeza.menu.utils.MenuButton;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class SettingsMenu extends AbstractContainer {

    @NotNull
    private final Game game;
    @NotNull
    private final ServerLevel world;

    private final float x;
    private final float y;
    private final float z;

    private boolean globalSettings = false;

    /**
     * The game, world and coordinates are stored before any child is made, because load and later
     * refresh calls build panels from them.
     */
    public SettingsMenu(@NotNull Game game, @NotNull ServerLevel world, float x, float y, float z) {
        this.game = game;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;

        add(new GameModeSelector(game, world, x, y + (BASE_HEIGHT + BASE_GAP), z) {
            @Override
            protected void onChange() {
                // The global page does not depend on the mode, so it is left standing; the mode
                // page is rebuilt so that its panels match the new mode.
                if (!globalSettings) {
                    refresh();
                }
            }
        });
        add(new GlobalSettingsBtn(world, x, y, z));
        // StartBtn sits 6.5 to the right of x, at x = 3 for the lobby's menu.
        add(new StartBtn(world, x, y, z, game));

        load();
    }

    private void load() {
        if (globalSettings) {
            add(new InventoryEditor(game.getGlobalSettings(), world, x + 1.9f, y + (BASE_HEIGHT + BASE_GAP), z));
            add(new SpawnSpreadSettings(game, world, x + 3.8f, y + 1.2f, z));

            add(new PvPSetting(game.getGlobalSettings(), world, x + 3.8f, y + (BASE_HEIGHT + BASE_GAP), z));
        } else {
            if (game.getGameMode() instanceof XRushMode<?> xRushMode) {
                // The panel sits 0.4 * 2 + 0.4 = 1.2 above y.
                add(new TimeSettings(xRushMode.getSettings(), world, x + 1.9f, y + (BASE_HEIGHT + BASE_GAP)*2 + (BASE_HEIGHT + BASE_GAP), z));
            }
        }
    }

    private void refresh() {
        // Children of the three fixed types survive; everything else is discarded and removed
        // before load adds the current page.
        discardIf(element -> (!(element instanceof GameModeSelector) && !(element instanceof GlobalSettingsBtn) && !(element instanceof StartBtn)));
        load();
    }

    private static class StartBtn extends MenuButton {

        @NotNull
        private final Game game;

        public StartBtn(@NotNull ServerLevel world, float x, float y, float z, @NotNull Game game) {
            super(world, new Vec3(x + 6.5f, y + (BASE_HEIGHT + BASE_GAP), z), 1.5f, 1.5f, true);

            this.game = game;
        }

        @Override
        protected @NotNull Component getText() {
            return Component.literal("START");
        }

        @Override
        public void click(@NotNull ServerPlayer player) {
            game.startGame();
        }
    }

    /**
     * Non-static inner class, so its label and its click can read and flip the menu's
     * globalSettings flag.
     */
    private class GlobalSettingsBtn extends MenuButton {

        public GlobalSettingsBtn(@NotNull ServerLevel world, float x, float y, float z) {
            super(world, new Vec3(x, y, z), 1.8f, true);
        }

        @Override
        protected @NotNull Component getText() {
            return globalSettings ? Component.literal("Mode Settings") : Component.literal("Global Settings");
        }

        @Override
        public void click(@NotNull ServerPlayer player) {
            playClickSound(player);
            globalSettings = !globalSettings;
            update();
            refresh();
        }
    }
}
