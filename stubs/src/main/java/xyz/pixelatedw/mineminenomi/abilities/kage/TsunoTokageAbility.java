// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.kage.TsunoTokageAbility: the Tsuno Tokage ability; the shadow lizard's horn rises under the living entity its user looks at, striking every living entity in the column from 6 blocks below it up to it.
package xyz.pixelatedw.mineminenomi.abilities.kage;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class TsunoTokageAbility extends Ability {
    public TsunoTokageAbility(AbilityCore<TsunoTokageAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        EntityHitResult hit = WyHelper.rayTraceEntities(entity, 30.0D, 0.5D, LivingEntity.class::isInstance);
        Entity target = hit == null ? null : hit.m_82443_();
        if (target == null) {
            return;
        }
        Vec3 top = target.m_20182_();
        AABB column = new AABB(top.m_82492_(0.0D, 6.0D, 0.0D), top).m_82400_(0.5D);
        for (Entity other : entity.m_9236_().m_6249_(entity, column, LivingEntity.class::isInstance)) {
            other.m_6469_(entity.m_269291_().m_269333_(entity), 15.0F);
        }
    }
}
