// Stand-in for Fabric API's HudElementRegistry: the HUD elements in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HudElementRegistry {
    /**
     * Unlike Fabric API, only addLast exists here: no addFirst, attaching beside vanilla elements,
     * replacing or removing.
     */
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, element) != null) {
            throw new IllegalArgumentException("HUD element " + id + " is already registered");
        }
    }

    public static Collection<HudElement> elements() {
        return ELEMENTS.values();
    }
}
