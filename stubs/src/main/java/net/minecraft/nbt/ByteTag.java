// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag: holds one byte.
package net.minecraft.nbt;

/**
 * Unlike Minecraft's ByteTag, equal bytes compare unequal here.
 */
public class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte value) {
        return new ByteTag(value);
    }

    @Override
    public byte m_7060_() {
        return 1;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public Number m_8103_() {
        return value;
    }
}
