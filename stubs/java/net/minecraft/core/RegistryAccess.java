// Stand-in for the game's RegistryAccess: a set of registries looked up by their keys.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import java.util.List;
import java.util.Optional;

public interface RegistryAccess {
    List<Registry<?>> registries();

    @SuppressWarnings("unchecked")
    default <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<T>> key) {
        return registries().stream().filter(r -> r.key() == key).map(r -> (Registry<T>) r).findFirst();
    }

    default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @SuppressWarnings("unchecked")
    default <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        Identifier registry = key.registry();
        return registries().stream().filter(r -> r.key().identifier().equals(registry)).findFirst()
                .flatMap(r -> ((Registry<T>) r).get(key));
    }

    /**
     * Always stable here; the game combines the lifecycles of all its registries.
     */
    default Lifecycle allRegistriesLifecycle() {
        return Lifecycle.stable();
    }

    static Frozen of(Registry<?>... registries) {
        return new ImmutableRegistryAccess(List.of(registries));
    }

    interface Frozen extends RegistryAccess {
    }

    record ImmutableRegistryAccess(List<Registry<?>> registries) implements Frozen {
    }
}
