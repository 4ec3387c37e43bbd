// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder: builds a map codec for a record
// from its fields (each a MapCodec plus a getter) and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {

    public static final class Mu<O> implements K1 {
    }

    /** Writes the fields this builder covers, taken from the whole object. */
    private interface FieldsEncoder<O> {
        <T> DataResult<Map<String, T>> encode(O object, DynamicOps<T> ops, Map<String, T> out);
    }

    /** Reads the value this builder stands for from the fields of a map. */
    private interface FieldsDecoder<F> {
        <T> DataResult<F> decode(DynamicOps<T> ops, Map<String, T> input);
    }

    private final Function<O, F> getter;
    /**
     * Field encoders here write into a plain string-keyed map, where DataFixerUpper's write into a
     * RecordBuilder.
     */
    private final FieldsEncoder<O> encoder;
    private final FieldsDecoder<F> decoder;

    private RecordCodecBuilder(Function<O, F> getter, FieldsEncoder<O> encoder, FieldsDecoder<F> decoder) {
        this.getter = getter;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, new FieldsEncoder<O>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(O object, DynamicOps<T> ops, Map<String, T> out) {
                return codec.encode(getter.apply(object), ops, out);
            }
        }, codec::decode);
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> built = unbox(builder.apply(new Instance<>()));
        return new MapCodec<O>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                return built.decoder.decode(ops, input);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                return built.encoder.encode(input, ops, prefix);
            }
        };
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {

        public static final class Mu<O> {
        }

        /**
         * DataFixerUpper's Instance has group overloads for up to sixteen fields; this stub stops
         * at four.
         */
        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1,
                App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> combine(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> parts,
                Function<Object[], R> function) {
            List<RecordCodecBuilder<O, ?>> fields = new ArrayList<>();
            for (App<RecordCodecBuilder.Mu<O>, ?> part : parts) {
                fields.add(unbox(part));
            }
            Function<O, R> getter = object -> {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = fields.get(i).getter.apply(object);
                }
                return function.apply(values);
            };
            FieldsEncoder<O> encoder = new FieldsEncoder<O>() {
                @Override
                public <T> DataResult<Map<String, T>> encode(O object, DynamicOps<T> ops, Map<String, T> out) {
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        DataResult<Map<String, T>> result = field.encoder.encode(object, ops, out);
                        if (result.isError()) {
                            return result;
                        }
                    }
                    return DataResult.success(out);
                }
            };
            FieldsDecoder<R> decoder = new FieldsDecoder<R>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.size()];
                    List<String> errors = new ArrayList<>();
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> result = fields.get(i).decoder.decode(ops, input);
                        int index = i;
                        result.resultOrPartial(errors::add).ifPresent(value -> values[index] = value);
                    }
                    if (!errors.isEmpty()) {
                        return DataResult.error(() -> String.join("; ", errors));
                    }
                    return DataResult.success(function.apply(values));
                }
            };
            return new RecordCodecBuilder<>(getter, encoder, decoder);
        }
    }
}
