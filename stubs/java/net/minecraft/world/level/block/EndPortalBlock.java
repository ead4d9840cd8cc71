// Stand-in for the game's EndPortalBlock: works out the vanilla destination of an end portal.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EndPortalBlock extends Block {
    public EndPortalBlock() {
        super("end_portal");
    }

    /**
     * End to overworld, anywhere else to the end; null when that level is not loaded.
     */
    public ServerLevel getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        ResourceKey<Level> newDimension = level.dimension() == Level.END ? Level.OVERWORLD : Level.END;
        return level.getServer().getLevel(newDimension);
    }
}
