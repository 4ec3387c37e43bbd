// Stand-in for the base mod's NuHorizontalLightningEntity: a lightning beam fired sideways from the caster's hand; while it
// has a caster it is kept at the caster's hand.
package xyz.pixelatedw.mineminenomi.api.entities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class NuHorizontalLightningEntity extends NuLightningEntity {
    @Nullable
    private LivingEntity owner;

    public NuHorizontalLightningEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public NuHorizontalLightningEntity(EntityType<?> type, Level level, LivingEntity owner) {
        this(type, level);
        this.owner = owner;
        this.offsetToHand();
    }

    @Override
    public void m_8119_() {
        if (this.owner != null) {
            this.offsetToHand();
        }
        super.m_8119_();
    }

    /** The caster's right hand: 0.4 to the side and 0.3 below the eyes (the numbers are a guess). */
    public void offsetToHand() {
        this.offset(this.owner, new Vec3(-0.4, -0.3, 0.0));
    }

    /** Puts the beam at the caster's eyes, moved by the offset turned with the caster's yaw. */
    public void offset(LivingEntity owner, Vec3 ofs) {
        Vec3 at = owner.m_146892_().m_82549_(ofs.m_82524_(-owner.m_146908_() * ((float) Math.PI / 180F)));
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
    }
}
