// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.mandemontactics.DemonicDanceAbility: the Demonic Dance ability; its use grabs the nearest living entity and, while it continues, holds that body an arm's length in front of its user.
package xyz.pixelatedw.mineminenomi.abilities.mandemontactics;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GrabEntityComponent;

public class DemonicDanceAbility extends Ability {
    private final GrabEntityComponent grabComponent = new GrabEntityComponent(this);
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::tickContinuityEvent);

    public DemonicDanceAbility(AbilityCore<DemonicDanceAbility> core) {
        super(core);
        this.addComponents(this.grabComponent, this.continuousComponent);
        this.addUseEvent((entity, ability) -> {
            if (this.grabComponent.grabNearest(entity, false)) {
                this.continuousComponent.startContinuity(entity, 100);
            }
        });
    }

    private void tickContinuityEvent(LivingEntity entity, IAbility ability) {
        Entity held = this.grabComponent.getGrabbedEntity();
        if (held == null) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        Vec3 spot = entity.m_20182_().m_82549_(entity.m_20154_());
        held.m_6021_(spot.f_82479_, entity.m_20186_(), spot.f_82481_);
    }
}
