// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.boss.wither.WitherBoss: the wither boss; only its type is used.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class WitherBoss extends PathfinderMob implements Enemy {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }
}
