// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtOps: DynamicOps over NBT tags, so codecs can read and write NBT.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {
    }

    private static final Tag END = new Tag() {
        @Override
        public byte m_7060_() {
            return TAG_END;
        }

        @Override
        public Tag m_6426_() {
            return this;
        }

        @Override
        public String toString() {
            return "END";
        }
    };

    @Override
    public Tag empty() {
        return END;
    }

    @Override
    public Tag createNumeric(Number value) {
        return DoubleTag.m_128500_(value.doubleValue());
    }

    @Override
    public Tag createByte(byte value) {
        return ByteTag.m_128266_(value);
    }

    @Override
    public Tag createShort(short value) {
        return ShortTag.m_129258_(value);
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.m_128679_(value);
    }

    @Override
    public Tag createLong(long value) {
        return LongTag.m_128882_(value);
    }

    @Override
    public Tag createFloat(float value) {
        return FloatTag.m_128566_(value);
    }

    @Override
    public Tag createDouble(double value) {
        return DoubleTag.m_128500_(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.m_128266_((byte) (value ? 1 : 0));
    }

    @Override
    public Tag createString(String value) {
        return StringTag.m_129297_(value);
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.m_8103_()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.m_7916_()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public Tag createList(Stream<Tag> input) {
        // Always a ListTag; Minecraft builds a byte, int or long array tag when the first element
        // is such a tag, and it skips end tags, whereas an empty() element makes add throw here.
        ListTag list = new ListTag();
        input.forEach(list::add);
        return list;
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag l) return DataResult.success(l.stream());
        if (input instanceof IntArrayTag a) return DataResult.success(java.util.Arrays.stream(a.m_128648_()).mapToObj(IntTag::m_128679_));
        if (input instanceof LongArrayTag a) return DataResult.success(java.util.Arrays.stream(a.m_128851_()).mapToObj(LongTag::m_128882_));
        if (input instanceof ByteArrayTag a) {
            byte[] b = a.m_128227_();
            return DataResult.success(java.util.stream.IntStream.range(0, b.length).mapToObj(i -> ByteTag.m_128266_(b[i])));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public Tag createMap(Map<String, Tag> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach((k, v) -> {
            if (v != END) tag.m_128365_(k, v);
        });
        return tag;
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(new LinkedHashMap<>(c.entries()));
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
