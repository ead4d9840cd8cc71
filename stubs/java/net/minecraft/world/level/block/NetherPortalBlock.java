// Stand-in for the game's NetherPortalBlock: works out the vanilla destination of a nether portal.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class NetherPortalBlock extends Block {
    public NetherPortalBlock() {
        super("nether_portal");
    }

    /**
     * Nether to overworld, anywhere else to the nether; null when that level is not loaded.
     */
    public ServerLevel getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        ResourceKey<Level> newDimension = level.dimension() == Level.NETHER ? Level.OVERWORLD : Level.NETHER;
        return level.getServer().getLevel(newDimension);
    }
}
