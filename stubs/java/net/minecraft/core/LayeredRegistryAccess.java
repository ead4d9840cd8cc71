// Stand-in for the game's LayeredRegistryAccess: registries grouped in ordered layers.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public record LayeredRegistryAccess<T>(List<T> keys, List<RegistryAccess.Frozen> values) {
    public RegistryAccess.Frozen compositeAccess() {
        List<Registry<?>> all = new ArrayList<>();
        values.forEach(layer -> all.addAll(layer.registries()));
        return new RegistryAccess.ImmutableRegistryAccess(List.copyOf(all));
    }

    public LayeredRegistryAccess<T> replaceFrom(T layer, RegistryAccess.Frozen... replacements) {
        int from = keys.indexOf(layer);
        List<RegistryAccess.Frozen> layers = new ArrayList<>(values.subList(0, from));
        layers.addAll(List.of(replacements));
        // Unlike the game, this stub does not throw when more replacements are given than layers
        // remain.
        while (layers.size() < keys.size()) {
            layers.add(RegistryAccess.of());
        }
        return new LayeredRegistryAccess<>(keys, layers);
    }
}
