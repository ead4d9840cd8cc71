// Stand-in for the game's ItemStack: an item, a count and data components; saved as {} when empty.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /**
     * This stub saves and loads only these components; the game's codec keeps every component that
     * differs from the item's defaults, so any other component set on a stack here is dropped in a
     * save and load.
     */
    private static final List<DataComponentType<?>> SAVED = List.of(DataComponents.CUSTOM_DATA);

    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(ItemStack::save, ItemStack::load);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        // This stub returns null for EMPTY; the game returns the air item.
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && Objects.equals(a.components, b.components);
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement save(ItemStack stack) {
        JsonObject json = new JsonObject();
        if (!stack.isEmpty()) {
            json.addProperty("id", stack.item.toString());
            json.addProperty("count", stack.count);
            JsonObject saved = new JsonObject();
            for (DataComponentType<?> type : SAVED) {
                DataComponentType<T> typed = (DataComponentType<T>) type;
                T value = stack.get(typed);
                if (value != null) {
                    saved.add(type.name(), typed.codec().encode(value).getOrThrow(IllegalStateException::new));
                }
            }
            json.add("components", saved);
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private static <T> DataResult<ItemStack> load(JsonElement json) {
        if (!json.isJsonObject()) {
            return DataResult.error("Not an item stack: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        if (!object.has("id")) {
            return DataResult.success(EMPTY);
        }
        // This stub takes any count, even zero or one above 99; the game's codec only accepts
        // counts from 1 to 99.
        ItemStack stack = new ItemStack(Item.byId(Identifier.parse(object.get("id").getAsString())),
                object.has("count") ? object.get("count").getAsInt() : 1);
        JsonObject saved = object.has("components") ? object.getAsJsonObject("components") : new JsonObject();
        for (DataComponentType<?> type : SAVED) {
            if (saved.has(type.name())) {
                DataResult<T> value = ((DataComponentType<T>) type).codec().decode(saved.get(type.name()));
                if (value.isError()) {
                    return DataResult.error(value.message());
                }
                stack.set((DataComponentType<T>) type, value.getOrThrow(IllegalStateException::new));
            }
        }
        return DataResult.success(stack);
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item;
    }
}
