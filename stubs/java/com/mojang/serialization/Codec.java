// Stand-in for DataFixerUpper's Codec: turns a value into JSON and back.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(value -> new JsonPrimitive(value), json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
            ? DataResult.success(json.getAsInt()) : DataResult.error("Not a number: " + json));
    Codec<Boolean> BOOL = of(value -> new JsonPrimitive(value), json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()
            ? DataResult.success(json.getAsBoolean()) : DataResult.error("Not a boolean: " + json));

    DataResult<A> decode(JsonElement json);

    DataResult<JsonElement> encode(A value);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public DataResult<A> decode(JsonElement json) {
                return decoder.apply(json);
            }

            @Override
            public DataResult<JsonElement> encode(A value) {
                return DataResult.success(encoder.apply(value));
            }
        };
    }

    /**
     * Unlike DataFixerUpper, where a codec reads each format through the DynamicOps itself, this
     * stub first turns the input into JSON with ops.toJson and decodes that.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops.toJson(input));
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return encode(value).map(ops::fromJson);
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public DataResult<B> decode(JsonElement json) {
                return self.decode(json).map(to);
            }

            @Override
            public DataResult<JsonElement> encode(B value) {
                return self.encode(from.apply(value));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public DataResult<List<A>> decode(JsonElement json) {
                if (!json.isJsonArray()) {
                    return DataResult.error("Not a list: " + json);
                }
                List<A> list = new ArrayList<>();
                for (JsonElement element : json.getAsJsonArray()) {
                    DataResult<A> item = self.decode(element);
                    if (item.isError()) {
                        return DataResult.error(item.message());
                    }
                    list.add(item.getOrThrow(IllegalStateException::new));
                }
                return DataResult.success(list);
            }

            @Override
            public DataResult<JsonElement> encode(List<A> value) {
                JsonArray array = new JsonArray();
                for (A item : value) {
                    DataResult<JsonElement> json = self.encode(item);
                    if (json.isError()) {
                        return json;
                    }
                    array.add(json.getOrThrow(IllegalStateException::new));
                }
                return DataResult.success(array);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
