// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.vehicle.ContainerEntity: an entity that is also a container (chest boats, minecarts).
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.Container;

public interface ContainerEntity extends Container {
}
