/*
 * Rewrites the destination dimension that EndPortalBlock.getPortalDestination computes, so End
 * portals lead to the XRush arena levels and not to the vanilla ones. Two hooks work on the same
 * method. One rewrites the newDimension local at the moment it is stored. The other replaces each
 * read of the Level.END constant in that method.
 */
package eu.velmeza.mixin;

import eu.velmeza.world.ArenaManager;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EndPortalBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Redirects End portal traversal to the shared XRush overworld/end instances.
 */
@Mixin(EndPortalBlock.class)
public abstract class EndPortalBlockMixin {

    /**
     * Swaps the computed destination dimensions to the shared overworld/end instances.
     */
    @ModifyVariable(
            method = "getPortalDestination",
            at = @At("STORE"),
            name = "newDimension"
    )
    private ResourceKey<Level> xrush$replaceDimension(ResourceKey<Level> newDimension, ServerLevel currentLevel, Entity entity, BlockPos portalEntryPos) {
        // Uses == to compare identity, so only the exact vanilla constant objects match here.
        if (newDimension == Level.OVERWORLD) {
            return ArenaManager.OVERWORLD;
        } else if (newDimension == Level.END) {
            return ArenaManager.END;
        } else {
            // Any other key passes through unchanged, including a key that redirectEndDimension
            // has already replaced.
            return newDimension;
        }
    }

    /**
     * Replaces vanilla net.minecraft:the_end target with XRush's end instance.
     *
     * @return shared end identifier
     */
    @Redirect(
            method = "getPortalDestination",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/minecraft/world/level/Level;END:Lnet/minecraft/resources/ResourceKey;"
            )
    )
    private ResourceKey<Level> redirectEndDimension() {
        // Applies to each read of the Level.END field inside getPortalDestination, not only the
        // read that feeds newDimension.
        return ArenaManager.END;
    }
}
