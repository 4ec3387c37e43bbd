// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ExperienceOrb: an orb worth some experience, lying in the world.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    /** value */
    public int f_20770_;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    /** award(level, pos, amount): adds one orb holding the whole amount at pos */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        if (amount <= 0) return;
        ExperienceOrb orb = EntityType.f_20570_.m_20615_(level);
        orb.f_20770_ = amount;
        orb.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        level.m_7967_(orb);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Value", f_20770_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_20770_ = tag.m_128451_("Value");
    }
}
