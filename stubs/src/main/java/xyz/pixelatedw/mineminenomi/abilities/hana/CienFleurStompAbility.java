// Stand-in for the base mod's CienFleurStompAbility: Cien Fleur Stomp: a use starts its continuity for two seconds at the spot 7 blocks along its user's look; each repeater trigger stomps the living entities in the 15 blocks over that spot.
package xyz.pixelatedw.mineminenomi.abilities.hana;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;

public class CienFleurStompAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);
    private final RepeaterComponent repeaterComponent = new RepeaterComponent(AbilityComponentKey.key("repeater"), this).setTriggerInterval(10);
    private Vec3 spot = Vec3.f_82478_;

    public CienFleurStompAbility(AbilityCore<CienFleurStompAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent, this.repeaterComponent);
        this.continuousComponent.addStartEvent(this::startContinuityEvent);
        this.repeaterComponent.addTriggerEvent(this::triggerRepeaterEvent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 40));
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        this.spot = entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(7.0));
    }

    private void triggerRepeaterEvent(LivingEntity entity, IAbility ability) {
        int drop = 15;
        AABB column = new AABB(this.spot, this.spot.m_82520_(0, drop, 0)).m_82400_(1.5D);
        for (LivingEntity target : entity.m_9236_().m_6443_(LivingEntity.class, column, target -> target != entity)) {
            target.m_6469_(entity.m_269291_().m_269333_(entity), 5F);
        }
    }
}
