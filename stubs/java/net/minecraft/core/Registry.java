// Stand-in for the game's Registry: values by resource key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;
import java.util.Set;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    default T getValue(ResourceKey<T> key) {
        return get(key).map(Holder.Reference::value).orElse(null);
    }

    default boolean containsKey(ResourceKey<T> key) {
        return get(key).isPresent();
    }

    Set<ResourceKey<T>> registryKeySet();
}
