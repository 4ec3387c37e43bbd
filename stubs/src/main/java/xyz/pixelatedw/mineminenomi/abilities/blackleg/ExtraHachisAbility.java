// Stand-in for the base mod's ExtraHachisAbility: Extra Hachis: while it runs, each repeater trigger kicks the living entities within a block of the spot 2 blocks along its user's look.
package xyz.pixelatedw.mineminenomi.abilities.blackleg;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;

public class ExtraHachisAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);
    private final RepeaterComponent repeaterComponent = new RepeaterComponent(AbilityComponentKey.key("repeater"), this).setTriggerInterval(3);

    public ExtraHachisAbility(AbilityCore<ExtraHachisAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent, this.repeaterComponent);
        this.repeaterComponent.addTriggerEvent(this::onRepeaterTrigger);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 30));
    }

    private void onRepeaterTrigger(LivingEntity entity, IAbility ability) {
        Vec3 spot = entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(2D));
        for (LivingEntity target : entity.m_9236_().m_6443_(LivingEntity.class, new AABB(spot, spot).m_82400_(1D), target -> target != entity)) {
            target.m_6469_(entity.m_269291_().m_269333_(entity), 3F);
        }
    }
}
