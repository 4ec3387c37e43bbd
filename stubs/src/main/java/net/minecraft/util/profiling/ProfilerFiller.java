// Stand-in for Minecraft 1.20.1's net.minecraft.util.profiling.ProfilerFiller: section profiling, which records nothing here.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    /** push(section) */
    default void m_6180_(String section) {
    }

    /** pop() */
    default void m_7238_() {
    }
}
