// Stand-in for the game's ServerPlayer: a connected player on the server, with what the mod sets on it and what was sent to it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

import java.util.OptionalInt;
import java.util.Set;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final SimpleContainer enderChestInventory = new SimpleContainer(27);
    private LevelBasedPermissionSet permissions = LevelBasedPermissionSet.ALL;
    private RespawnConfig respawnConfig;
    private boolean changingDimension;
    private int containerCounter;
    private Component openedMenuTitle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean setGameMode(GameType gameMode) {
        boolean changed = this.gameMode != gameMode;
        this.gameMode = gameMode;
        return changed;
    }

    public SimpleContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    public void setExperienceLevels(int levels) {
        experienceLevel = levels;
    }

    public void setExperiencePoints(int points) {
        // 7 + 2 × level is used at every level. The game's amount changes from levels 16 and 31:
        // for example, level 20 needs 62 points, not 47.
        experienceProgress = points / (float) (7 + experienceLevel * 2);
    }

    public RespawnConfig getRespawnConfig() {
        return respawnConfig;
    }

    public void setRespawnPosition(RespawnConfig config, boolean showMessage) {
        respawnConfig = config;
    }

    public LevelBasedPermissionSet permissions() {
        return permissions;
    }

    public void setPermissions(LevelBasedPermissionSet permissions) {
        this.permissions = permissions;
    }

    /**
     * Players stay out of the level's entity list; a move to another level counts as changing dimension until the next tick.
     */
    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean resetCamera) {
        changingDimension |= level != level();
        setLevel(level);
        moveOrInterpolateTo(new Vec3(x, y, z), yRot, xRot);
        return true;
    }

    public boolean isChangingDimension() {
        return changingDimension;
    }

    public void tick() {
        changingDimension = false;
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        connection.send(new ClientboundSystemChatPacket(message, overlay));
    }

    public OptionalInt openMenu(MenuProvider provider) {
        // An open menu is not closed first. A null menu still yields the id, unlike the game,
        // which closes the old menu and returns empty for null.
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        openedMenuTitle = provider.getDisplayName();
        return OptionalInt.of(containerCounter);
    }

    public Component getOpenedMenuTitle() {
        return openedMenuTitle;
    }

    /**
     * Breaks a block unless a BEFORE listener refuses, as Fabric's hook would.
     */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = serverLevel().getBlockState(pos);
        // Only BEFORE fires, with a null block entity. AFTER and CANCELED never fire here, unlike
        // Fabric's hook.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level(), this, pos, state, null)) {
            return false;
        }
        return serverLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {
    }
}
