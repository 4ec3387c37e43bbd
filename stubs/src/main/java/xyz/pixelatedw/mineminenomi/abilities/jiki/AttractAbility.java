// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.jiki.AttractAbility: the Attract ability; while it continues, it pulls the entities within 10 blocks towards a spot 1.5 blocks in front of its user's chest.
package xyz.pixelatedw.mineminenomi.abilities.jiki;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class AttractAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::duringContinuityEvent);

    public AttractAbility(AbilityCore<AttractAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        Vec3 spot = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() / 2.0F, 0.0D).m_82549_(entity.m_20154_().m_82490_(1.5D));
        for (Entity other : WyHelper.getNearbyEntities(spot, entity.m_9236_(), 10.0D, null)) {
            if (other != entity) {
                other.m_20256_(spot.m_82546_(other.m_20182_()).m_82541_().m_82490_(0.5D));
            }
        }
    }
}
