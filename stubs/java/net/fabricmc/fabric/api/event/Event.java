// Stand-in for Fabric API's Event: listeners kept by phase and called in phase order, through one invoker.
package net.fabricmc.fabric.api.event;

import net.minecraft.resources.Identifier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Event<T> {
    public static final Identifier DEFAULT_PHASE = Identifier.fromNamespaceAndPath("fabric", "default");

    private final List<Identifier> phases = new ArrayList<>(List.of(DEFAULT_PHASE));
    private final Map<Identifier, List<T>> listeners = new LinkedHashMap<>();
    private final List<T> ordered = new ArrayList<>();
    private final T invoker;

    /**
     * The invoker factory gets the live list of listeners, in the order they must run.
     */
    public Event(Function<List<T>, T> invokerFactory) {
        invoker = invokerFactory.apply(ordered);
    }

    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    public void register(Identifier phase, T listener) {
        if (!phases.contains(phase)) {
            phases.add(phase);
        }
        listeners.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
        rebuild();
    }

    /**
     * Makes the first phase run before the second.
     */
    public void addPhaseOrdering(Identifier first, Identifier second) {
        for (Identifier phase : List.of(first, second)) {
            if (!phases.contains(phase)) {
                phases.add(phase);
            }
        }
        if (phases.indexOf(first) > phases.indexOf(second)) {
            phases.remove(first);
            phases.add(phases.indexOf(second), first);
        }
        rebuild();
    }

    private void rebuild() {
        ordered.clear();
        phases.forEach(phase -> ordered.addAll(listeners.getOrDefault(phase, List.of())));
    }
}
