// Stand-in for DataFixerUpper's RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private JsonElement encodeFrom(O value) { return field.codec().encode(getter.apply(value)); }

    @SafeVarargs
    private static <O> Codec<O> of(Function<List<Object>, O> constructor, RecordCodecBuilder<O, ?>... fields) {
        // On decode, a missing field passes null to the field's codec here, whereas DataFixerUpper
        // reports a missing-key error.
        return Codec.of(value -> {
            JsonObject json = new JsonObject();
            for (RecordCodecBuilder<O, ?> f : fields) json.add(f.field.name(), f.encodeFrom(value));
            return json;
        }, json -> constructor.apply(Arrays.stream(fields)
                .map(f -> (Object) f.field.codec().decode(json.getAsJsonObject().get(f.field.name())))
                .toList()));
    }

    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        /**
         * Only two- and five-field groups exist here; DataFixerUpper's Instance goes up to sixteen
         * fields.
         */
        public <A, B> Product<O, BiFunction<A, B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return (instance, f) -> of(v -> f.apply((A) v.get(0), (B) v.get(1)), a, b);
        }

        public <A, B, C, D, E> Product<O, Function5<A, B, C, D, E, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return (instance, f) -> of(v -> f.apply((A) v.get(0), (B) v.get(1), (C) v.get(2), (D) v.get(3), (E) v.get(4)),
                    a, b, c, d, e);
        }
    }

    public interface Product<O, F> {
        Codec<O> apply(Instance<O> instance, F constructor);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }
}
