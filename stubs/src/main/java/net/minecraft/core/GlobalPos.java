// Stand-in for Minecraft 1.20.1's net.minecraft.core.GlobalPos: a block position in a given dimension, with a codec.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Pairs a dimension key with the immutable form of a block position; equality compares the key by
 * identity and the position by equals.
 */
public final class GlobalPos {
    /** CODEC: {dimension: "ns:path", pos: [x, y, z]} */
    public static final Codec<GlobalPos> f_122633_ = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, GlobalPos input) {
            Map<String, T> map = new LinkedHashMap<>();
            map.put("dimension", ops.createString(input.dimension.m_135782_().toString()));
            // This writes pos as a generic list of ints. Minecraft's BlockPos codec writes an int
            // stream through createIntList, so with NbtOps it gives an int array tag where this
            // gives a list tag.
            map.put("pos", ops.createList(Stream.of(input.pos.m_123341_(), input.pos.m_123342_(), input.pos.m_123343_()).map(ops::createInt)));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<GlobalPos> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T dim = map.get("dimension");
                T pos = map.get("pos");
                if (dim == null || pos == null) return DataResult.error(() -> "No key dimension or pos in " + input);
                return ops.getStringValue(dim).flatMap(d -> {
                    ResourceLocation id = ResourceLocation.m_135820_(d);
                    if (id == null) return DataResult.error(() -> "Not a valid resource location: " + d);
                    return ops.getStream(pos).flatMap(stream -> {
                        List<T> xyz = stream.collect(Collectors.toList());
                        if (xyz.size() != 3) return DataResult.error(() -> "Input is not a list of 3 elements");
                        int[] c = new int[3];
                        for (int i = 0; i < 3; i++) {
                            DataResult<Number> n = ops.getNumberValue(xyz.get(i));
                            if (n.result().isEmpty()) return DataResult.error(() -> "Not a number in pos: " + input);
                            c[i] = n.result().get().intValue();
                        }
                        return DataResult.success(m_122643_(ResourceKey.m_135785_(Registries.f_256858_, id), new BlockPos(c[0], c[1], c[2])));
                    });
                });
            });
        }
    };

    private final ResourceKey<Level> dimension;
    private final BlockPos pos;

    private GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
        this.dimension = dimension;
        this.pos = pos;
    }

    /** of */
    public static GlobalPos m_122643_(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos.m_7949_());
    }

    /** dimension */
    public ResourceKey<Level> m_122640_() {
        return dimension;
    }

    /** pos */
    public BlockPos m_122646_() {
        return pos;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlobalPos g && g.dimension == dimension && g.pos.equals(pos);
    }

    @Override
    public int hashCode() {
        return 31 * dimension.hashCode() + pos.hashCode();
    }

    @Override
    public String toString() {
        return dimension + " " + pos;
    }
}
