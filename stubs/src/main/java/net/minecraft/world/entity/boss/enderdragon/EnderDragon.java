// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.boss.enderdragon.EnderDragon: the dragon boss; only its type is used.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
    }
}
