// Stand-in for the base mod's TraderEntity: an OPEntity that trades, stocked with its goods as it spawns.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class TraderEntity extends OPEntity {
    public TraderEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    private final java.util.List<xyz.pixelatedw.mineminenomi.api.TradeEntry> tradingItems = new java.util.ArrayList<>();

    /** finalizeSpawn: a mob's, with its goods (which, and their prices, are guesses). */
    @Override
    public net.minecraft.world.entity.SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty,
            net.minecraft.world.entity.MobSpawnType reason, @javax.annotation.Nullable net.minecraft.world.entity.SpawnGroupData spawnData,
            @javax.annotation.Nullable net.minecraft.nbt.CompoundTag dataTag) {
        this.tradingItems.add(new xyz.pixelatedw.mineminenomi.api.TradeEntry(new net.minecraft.world.item.ItemStack(xyz.pixelatedw.mineminenomi.init.ModItems.COLA.get()), 50));
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    /** What the trader sells. */
    public java.util.List<xyz.pixelatedw.mineminenomi.api.TradeEntry> getTradingItems() {
        return this.tradingItems;
    }

    /** Whether the trader deals with the player: not while it targets them. */
    public boolean canTrade(net.minecraft.world.entity.player.Player player) {
        return this.m_6084_() && this.m_5448_() != player;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OPEntity.createAttributes();
    }
}
