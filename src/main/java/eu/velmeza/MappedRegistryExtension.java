/*
 * Declares a way to remove a registry entry by its resource key, reporting the outcome as a
 * boolean.
 */
package eu.velmeza;

import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.NotNull;

public interface MappedRegistryExtension<T> {
    boolean xrush$unregister(@NotNull ResourceKey<T> resourceKey);
}
