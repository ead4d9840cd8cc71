// Stand-in for the game's MappedRegistry: entries kept by id, key, identifier and value, with their registration info;
// a duplicate identifier or value is refused; frozen once the server has loaded.
package net.minecraft.core;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ObjectList<Holder.Reference<T>> byId = new ObjectArrayList<>();
    private final Reference2IntMap<T> toId = new Reference2IntOpenHashMap<>();
    private final Map<Identifier, Holder.Reference<T>> byLocation = new HashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceKey<T>, RegistrationInfo> registrationInfos = new HashMap<>();
    /**
     * Private in the game; the mod's access widener makes it public and mutable.
     */
    public boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * The entry's id is its index in byId.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info) {
        if (frozen) {
            throw new IllegalStateException("Registry is already frozen (trying to add key " + key + ")");
        }
        if (byLocation.containsKey(key.identifier())) {
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        }
        Holder.Reference<T> reference = new Holder.Reference<>(key, value);
        byKey.put(key, reference);
        byLocation.put(key.identifier(), reference);
        byValue.put(value, reference);
        toId.put(value, byId.size());
        byId.add(reference);
        registrationInfos.put(key, info);
        return reference;
    }

    /**
     * Only sets the flag; the game's freeze also checks for unbound or intrusive holders and
     * throws if any remain.
     */
    public MappedRegistry<T> freeze() {
        frozen = true;
        return this;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(byKey.get(key));
    }

    @Override
    public Set<ResourceKey<T>> registryKeySet() {
        // Set.copyOf gives an unordered snapshot, where the game returns a read-only view of the
        // key map that keeps insertion order.
        return Set.copyOf(byKey.keySet());
    }
}
