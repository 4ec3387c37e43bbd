// Stand-in for the base mod's SkypieanTraderEntity: a trader that buys a limited number of items; keeps how many trades it has left, its stock as it spawns.
package xyz.pixelatedw.mineminenomi.entities.mobs.civilians;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.entities.mobs.TraderEntity;

public class SkypieanTraderEntity extends TraderEntity {
    private int tradesLeft;

    public SkypieanTraderEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    /** finalizeSpawn: a trader's, with its stock of trades (how many is a guess). */
    @Override
    public net.minecraft.world.entity.SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty,
            net.minecraft.world.entity.MobSpawnType reason, @javax.annotation.Nullable net.minecraft.world.entity.SpawnGroupData spawnData,
            @javax.annotation.Nullable net.minecraft.nbt.CompoundTag dataTag) {
        this.tradesLeft = 64;
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    public int getTradesLeft() {
        return this.tradesLeft;
    }

    public void setTradesLeft(int tradesLeft) {
        this.tradesLeft = tradesLeft;
    }
}
