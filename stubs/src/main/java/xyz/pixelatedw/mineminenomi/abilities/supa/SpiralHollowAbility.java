// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.supa.SpiralHollowAbility: the Spiral Hollow ability; its use thrusts two spiral blades, 1.2 blocks to each side of its user, 3 blocks along its look, striking the living entities within a block of their tips.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class SpiralHollowAbility extends Ability {
    public SpiralHollowAbility(AbilityCore<SpiralHollowAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        Vec3 look = entity.m_20154_();
        Vec3 side = new Vec3(-look.f_82481_, 0.0D, look.f_82479_).m_82541_().m_82490_(1.2D);
        Vec3 ahead = entity.m_146892_().m_82549_(look.m_82490_(3.0D));
        for (Vec3 tip : new Vec3[] {ahead.m_82549_(side), ahead.m_82546_(side)}) {
            for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, new AABB(tip, tip).m_82400_(1.0D), e -> e != entity)) {
                other.m_6469_(entity.m_269291_().m_269333_(entity), 10.0F);
            }
        }
    }
}
