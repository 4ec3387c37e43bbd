// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ProjectileWeaponItem: a weapon that fires ammo matching its predicate.
package net.minecraft.world.item;

import java.util.function.Predicate;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    /** getAllSupportedProjectiles */
    public abstract Predicate<ItemStack> m_6437_();
}
