// Stand-in for the game's AbstractContainerMenu: an open menu; broadcastChanges sends its slots to the client.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(MenuType menuType, int containerId) {
        this.containerId = containerId;
    }

    public void broadcastChanges() {
    }
}
