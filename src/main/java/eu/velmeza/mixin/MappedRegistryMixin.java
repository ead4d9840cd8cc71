package eu.velmeza.mixin;

import eu.velmeza.MappedRegistryExtension;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Lets an entry be removed from a registry again, so an arena's level stem can be registered afresh
 * for the next round.
 */
@Mixin(MappedRegistry.class)
public abstract class MappedRegistryMixin<T> implements MappedRegistryExtension<T> {

    @Shadow
    @Final
    private Map<ResourceKey<T>, Holder.Reference<T>> byKey;

    @Shadow
    @Final
    private Map<T, Holder.Reference<T>> byValue;

    /**
     * Removes the entry from every map that holds it; an unknown key changes nothing.
     */
    @Override
    public boolean xrush$unregister(@NotNull ResourceKey<T> resourceKey) {
        Holder.Reference<T> reference = byKey.remove(resourceKey);
        if (reference == null) {
            return false;
        }

        byValue.remove(reference.value());
        return true;
    }
}
