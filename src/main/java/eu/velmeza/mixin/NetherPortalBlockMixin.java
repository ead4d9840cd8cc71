package eu.velmeza.mixin;

import eu.velmeza.world.ArenaManager;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.NetherPortalBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Redirects Nether portal logic to the shared overworld/nether instances.
 */
@Mixin(value = NetherPortalBlock.class)
public class NetherPortalBlockMixin {

    /**
     * Sends entities from the shared overworld to the nether, and from anywhere else to the overworld.
     *
     * @param _original             original destination
     * @param currentLevel current world
     * @param _entity         entering entity
     * @param _portalPos        portal position
     *
     * @return replacement destination key
     */
    @ModifyVariable(method = "getPortalDestination", at = @At("STORE"), ordinal = 0)
    private ResourceKey<Level> xrush$replaceDimension(ResourceKey<Level> _original, ServerLevel currentLevel, Entity _entity, BlockPos _portalPos) {
        // Only the shared overworld leads to the nether. Every other level, lobby and nether
        // included, leads to the shared overworld, and the original value is ignored.
        return currentLevel.dimension() == ArenaManager.OVERWORLD ? ArenaManager.NETHER : ArenaManager.OVERWORLD;
    }
}
