// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Function;

public record MapCodec<A>(String name, Codec<A> codec) {
    public DataResult<A> decode(JsonObject object) {
        JsonElement json = object.get(name);
        if (json == null) {
            return DataResult.error("Missing field \"" + name + "\"");
        }
        DataResult<A> value = codec.decode(json);
        return value.isError() ? DataResult.error(name + ": " + value.message()) : value;
    }

    public <O> Field<O, A> forGetter(Function<O, A> getter) {
        return new Field<>(this, getter);
    }

    /**
     * A field together with the getter that reads it from the object being encoded.
     */
    public record Field<O, A>(MapCodec<A> codec, Function<O, A> getter) {
        public DataResult<JsonElement> encode(O object) {
            return codec.codec().encode(getter.apply(object));
        }
    }
}
