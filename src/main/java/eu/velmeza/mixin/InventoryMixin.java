package eu.velmeza.mixin;

import eu.velmeza.Utils;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports every item that reaches a player's inventory to Utils.collectItem, which decides whether
 * it scores.
 */
@Mixin(Inventory.class)
public abstract class InventoryMixin {

    @Shadow
    @Final
    public Player player;

    /**
     * Picking up and being given.
     */
    @Inject(method = "add(ILnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"))
    private void xrush$add(int slot, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        Utils.collectItem(this.player, stack);
    }

    /**
     * Slot writes such as crafting or taking from a chest; the start items come this way too, and
     * collectItem skips them by their tag.
     */
    @Inject(method = "setItem", at = @At("HEAD"))
    private void xrush$setItem(int slot, ItemStack stack, CallbackInfo ci) {
        Utils.collectItem(this.player, stack);
    }
}
