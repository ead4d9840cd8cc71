// Stand-in for the game's LevelBasedPermissionSet: the permissions of an operator level.
package net.minecraft.server.permissions;

public record LevelBasedPermissionSet(int level) {
    public static final LevelBasedPermissionSet ALL = new LevelBasedPermissionSet(0);
    public static final LevelBasedPermissionSet GAMEMASTER = new LevelBasedPermissionSet(2);

    public boolean hasPermission(Permission permission) {
        return level >= permission.level();
    }
}
