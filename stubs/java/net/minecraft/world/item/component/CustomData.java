// Stand-in for the game's CustomData: free-form tag data on an item, saved as a JSON object.
package net.minecraft.world.item.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.nbt.CompoundTag;

import java.util.Map;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    /**
     * Saves only flat pairs: booleans and numbers as JSON primitives, every other value as its
     * string, unlike the game, which keeps the whole nested tag.
     */
    public static final Codec<CustomData> CODEC = Codec.of(CustomData::save, CustomData::load);

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    private static JsonElement save(CustomData data) {
        JsonObject json = new JsonObject();
        data.tag.values().forEach((key, value) -> json.add(key, value instanceof Boolean b ? new JsonPrimitive(b)
                : value instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(value.toString())));
        return json;
    }

    private static DataResult<CustomData> load(JsonElement json) {
        if (!json.isJsonObject()) {
            return DataResult.error("Not custom data: " + json);
        }
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            // A nested object or array value throws here rather than giving an error result.
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            tag.values().put(entry.getKey(), value.isBoolean() ? value.getAsBoolean() : value.isNumber() ? value.getAsNumber() : value.getAsString());
        }
        return DataResult.success(new CustomData(tag));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomData data && data.tag.values().equals(tag.values());
    }

    @Override
    public int hashCode() {
        return tag.values().hashCode();
    }
}
