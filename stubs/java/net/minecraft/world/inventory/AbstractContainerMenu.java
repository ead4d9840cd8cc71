// Stand-in for the game's AbstractContainerMenu: an open menu; broadcastChanges sends its slots to the client.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    private final MenuType menuType;
    public final int containerId;
    private int broadcasts;

    protected AbstractContainerMenu(MenuType menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType getType() {
        return menuType;
    }

    public void broadcastChanges() {
        broadcasts++;
    }

    public int getBroadcasts() {
        return broadcasts;
    }
}
