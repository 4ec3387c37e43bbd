// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntArrayTag: holds a int array.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    /** getAs...Array: the backing array */
    public int[] m_128648_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return 11;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        // Gives [1, 2], not Minecraft's SNBT [I;1,2]; getAsString uses this too.
        return Arrays.toString(data);
    }
}
