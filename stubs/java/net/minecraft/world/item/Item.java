// Stand-in for the game's Item: a kind of item, one instance per id.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Item {
    private static final Map<Identifier, Item> ITEMS = new ConcurrentHashMap<>();

    private final Identifier id;

    private Item(Identifier id) {
        this.id = id;
    }

    public static Item byId(Identifier id) {
        return ITEMS.computeIfAbsent(id, Item::new);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
