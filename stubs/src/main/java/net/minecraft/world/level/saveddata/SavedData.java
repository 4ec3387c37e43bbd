// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.saveddata.SavedData: world data saved to a CompoundTag, with a dirty flag.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save(tag) */
    public CompoundTag m_7176_(CompoundTag tag) {
        return tag;
    }

    /** setDirty() */
    public void m_77762_() { m_77760_(true); }

    /** setDirty(dirty) */
    public void m_77760_(boolean dirty) { this.dirty = dirty; }

    /** isDirty() */
    public boolean m_77764_() { return dirty; }
}
