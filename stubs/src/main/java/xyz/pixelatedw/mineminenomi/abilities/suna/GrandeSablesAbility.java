// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.suna.GrandeSablesAbility: the Grande Sables ability; while it continues, a sand storm 8 blocks wide and 20 high around its user strikes the living entities in it and drains their liquids.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class GrandeSablesAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::duringContinuityEvent);

    public GrandeSablesAbility(AbilityCore<GrandeSablesAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 60));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        float width = 8.0F;
        float height = 20.0F;
        for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82377_(width, height, width), e -> e != entity)) {
            other.m_6469_(entity.m_269291_().m_269333_(entity), 2.0F);
            SunaHelper.drainLiquids(other);
        }
    }
}
