// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec for an object stored as a JSON object of named fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O> {
    private final List<MapCodec.Field<O, ?>> fields;
    private final Function<Object[], O> constructor;

    private RecordCodecBuilder(List<MapCodec.Field<O, ?>> fields, Function<Object[], O> constructor) {
        this.fields = fields;
        this.constructor = constructor;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O>> builder) {
        RecordCodecBuilder<O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public DataResult<O> decode(JsonElement json) {
                if (!json.isJsonObject()) {
                    return DataResult.error("Not an object: " + json);
                }
                Object[] values = new Object[record.fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> value = record.fields.get(i).codec().decode(json.getAsJsonObject());
                    if (value.isError()) {
                        return DataResult.error(value.message());
                    }
                    values[i] = value.getOrThrow(IllegalStateException::new);
                }
                return DataResult.success(record.constructor.apply(values));
            }

            @Override
            public DataResult<JsonElement> encode(O value) {
                JsonObject object = new JsonObject();
                for (MapCodec.Field<O, ?> field : record.fields) {
                    DataResult<JsonElement> json = field.encode(value);
                    if (json.isError()) {
                        return json;
                    }
                    object.add(field.codec().name(), json.getOrThrow(IllegalStateException::new));
                }
                return DataResult.success(object);
            }
        };
    }

    public static final class Instance<O> {
        public <A1> P1<O, A1> group(MapCodec.Field<O, A1> f1) {
            return new P1<>(f1);
        }

        /**
         * Only groups of one and of four fields exist in this stub, while DataFixerUpper's
         * Instance offers groups of up to sixteen.
         */
        public <A1, A2, A3, A4> P4<O, A1, A2, A3, A4> group(MapCodec.Field<O, A1> f1, MapCodec.Field<O, A2> f2,
                                                              MapCodec.Field<O, A3> f3, MapCodec.Field<O, A4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public record P1<O, A1>(MapCodec.Field<O, A1> f1) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O> apply(Instance<O> instance, Function<A1, O> constructor) {
            return new RecordCodecBuilder<>(List.of(f1), values -> constructor.apply((A1) values[0]));
        }
    }

    public record P4<O, A1, A2, A3, A4>(MapCodec.Field<O, A1> f1, MapCodec.Field<O, A2> f2,
                                         MapCodec.Field<O, A3> f3, MapCodec.Field<O, A4> f4) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O> apply(Instance<O> instance, Function4<A1, A2, A3, A4, O> constructor) {
            return new RecordCodecBuilder<>(List.of(f1, f2, f3, f4),
                    values -> constructor.apply((A1) values[0], (A2) values[1], (A3) values[2], (A4) values[3]));
        }
    }

    @FunctionalInterface
    public interface Function4<A1, A2, A3, A4, R> {
        R apply(A1 a1, A2 a2, A3 a3, A4 a4);
    }
}
