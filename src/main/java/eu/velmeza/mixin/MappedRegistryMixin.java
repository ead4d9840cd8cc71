package eu.velmeza.mixin;

import eu.velmeza.MappedRegistryExtension;

import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.resources.Identifier;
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
    private ObjectList<Holder.Reference<T>> byId;

    @Shadow
    @Final
    private Reference2IntMap<T> toId;

    @Shadow
    @Final
    private Map<Identifier, Holder.Reference<T>> byLocation;

    @Shadow
    @Final
    private Map<ResourceKey<T>, Holder.Reference<T>> byKey;

    @Shadow
    @Final
    private Map<T, Holder.Reference<T>> byValue;

    @Shadow
    @Final
    private Map<ResourceKey<T>, RegistrationInfo> registrationInfos;

    /**
     * Removes the entry from every map that holds it; an unknown key changes nothing.
     */
    @Override
    public boolean xrush$unregister(@NotNull ResourceKey<T> resourceKey) {
        Holder.Reference<T> reference = byKey.remove(resourceKey);
        if (reference == null) {
            return false;
        }

        byLocation.remove(resourceKey.identifier());
        byValue.remove(reference.value());
        registrationInfos.remove(resourceKey);
        // An id is an index in byId, so the later entries move down one place and are renumbered.
        int id = toId.removeInt(reference.value());
        byId.remove(id);
        for (int i = id; i < byId.size(); i++) {
            toId.put(byId.get(i).value(), i);
        }
        return true;
    }
}
