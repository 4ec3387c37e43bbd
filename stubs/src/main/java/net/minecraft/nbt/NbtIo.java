// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtIo: binary NBT writing and reading (the network/disk format).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtIo {
    private NbtIo() {
    }

    /** write(CompoundTag, DataOutput): a named root compound with an empty name */
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        writePayload(tag, out);
    }

    /** read(DataInput): the root compound */
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(type, in, 0);
    }

    /** readCompressed(InputStream) (SRG id a guess): the root compound of gzipped NBT, as structure files are stored */
    public static CompoundTag m_128939_(java.io.InputStream in) throws IOException {
        return m_128928_(new java.io.DataInputStream(new java.io.BufferedInputStream(new java.util.zip.GZIPInputStream(in))));
    }

    static void writePayload(Tag tag, DataOutput out) throws IOException {
        switch (tag.m_7060_()) {
            case Tag.TAG_BYTE -> out.writeByte(((NumericTag) tag).m_8103_().byteValue());
            case Tag.TAG_SHORT -> out.writeShort(((NumericTag) tag).m_8103_().shortValue());
            case Tag.TAG_INT -> out.writeInt(((NumericTag) tag).m_8103_().intValue());
            case Tag.TAG_LONG -> out.writeLong(((NumericTag) tag).m_8103_().longValue());
            case Tag.TAG_FLOAT -> out.writeFloat(((NumericTag) tag).m_8103_().floatValue());
            case Tag.TAG_DOUBLE -> out.writeDouble(((NumericTag) tag).m_8103_().doubleValue());
            case Tag.TAG_STRING -> out.writeUTF(tag.m_7916_());
            case Tag.TAG_BYTE_ARRAY -> {
                byte[] a = ((ByteArrayTag) tag).m_128227_();
                out.writeInt(a.length);
                out.write(a);
            }
            case Tag.TAG_INT_ARRAY -> {
                int[] a = ((IntArrayTag) tag).m_128648_();
                out.writeInt(a.length);
                for (int v : a) out.writeInt(v);
            }
            case Tag.TAG_LONG_ARRAY -> {
                long[] a = ((LongArrayTag) tag).m_128851_();
                out.writeInt(a.length);
                for (long v : a) out.writeLong(v);
            }
            case Tag.TAG_LIST -> {
                ListTag l = (ListTag) tag;
                out.writeByte(l.isEmpty() ? Tag.TAG_END : l.m_7264_());
                out.writeInt(l.size());
                for (Tag t : l) writePayload(t, out);
            }
            case Tag.TAG_COMPOUND -> {
                for (Map.Entry<String, Tag> e : ((CompoundTag) tag).entries().entrySet()) {
                    out.writeByte(e.getValue().m_7060_());
                    out.writeUTF(e.getKey());
                    writePayload(e.getValue(), out);
                }
                out.writeByte(Tag.TAG_END);
            }
            default -> throw new IOException("Unknown tag type " + tag.m_7060_());
        }
    }

    static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.m_128266_(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.m_129258_(in.readShort());
            case Tag.TAG_INT: return IntTag.m_128679_(in.readInt());
            case Tag.TAG_LONG: return LongTag.m_128882_(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_BYTE_ARRAY: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new ByteArrayTag(a);
            }
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            case Tag.TAG_LIST: {
                byte element = in.readByte();
                int n = in.readInt();
                List<Tag> list = new ArrayList<>();
                // A list with elements but element type 0 fails here as Unknown tag type 0;
                // Minecraft throws Missing type on ListTag instead.
                for (int i = 0; i < n; i++) list.add(readPayload(element, in, depth + 1));
                return new ListTag(list, n == 0 ? Tag.TAG_END : element);
            }
            case Tag.TAG_COMPOUND: {
                // Keeps the order read; Minecraft's compound is a HashMap, so its iteration and
                // write order follow hashing.
                Map<String, Tag> map = new LinkedHashMap<>();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    map.put(key, readPayload(t, in, depth + 1));
                }
                return new CompoundTag(map);
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
