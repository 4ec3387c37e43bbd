// Stand-in for Minecraft 1.20.1's net.minecraft.world.ContainerListener: told when a simple container changes.
package net.minecraft.world;

public interface ContainerListener {
    /** containerChanged */
    void m_5757_(Container container);
}
