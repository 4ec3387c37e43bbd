// Stand-in for the base mod's RangeComponent: finds the living entities of the level around its user or in a line
// ahead of them; the range is scaled by its bonuses.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class RangeComponent extends AbilityComponent {
    public enum RangeType {
        POINT,
        LINE,
        AOE,
        CONE
    }

    private final BonusManager bonusManager = new BonusManager();

    public RangeComponent(IAbility ability) {
        super(AbilityComponentKey.key("range"), ability);
    }

    /** A line showing the range in blocks. */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float range, RangeType type) {
        return (entity, ability) -> getToolTip(entity, ability, range, range, type);
    }

    /** The line showing the range in blocks, from lower to upper, for the entity's ability. */
    public static Component getToolTip(LivingEntity entity, IAbility ability, float lower, float upper, RangeType type) {
        return new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.range"), lower, upper)
                .withUnit(Component.m_237115_("ability.mineminenomi.stat.unit." + type.name().toLowerCase() + "_blocks")).build().getStatDescription();
    }

    public BonusManager getBonusManager() {
        return this.bonusManager;
    }

    /** The living entities (other than the user) within the range of the user. */
    public List<LivingEntity> getTargetsInArea(LivingEntity entity, float range) {
        return this.getTargetsInArea(entity, entity.m_20182_(), range);
    }

    /** The living entities (other than the user) within the range of the user that the predicate accepts. */
    public List<LivingEntity> getTargetsInArea(LivingEntity entity, float range, xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate predicate) {
        List<LivingEntity> targets = new java.util.ArrayList<>(this.getTargetsInArea(entity, range));
        targets.removeIf(target -> !predicate.test(entity, target));
        return targets;
    }

    /** The living entities (other than the user) within the range of the block's centre. */
    public List<LivingEntity> getTargetsInArea(LivingEntity entity, BlockPos center, float range) {
        return this.getTargetsInArea(entity, new Vec3(center.m_123341_() + 0.5D, center.m_123342_() + 0.5D, center.m_123343_() + 0.5D), range);
    }

    private List<LivingEntity> getTargetsInArea(LivingEntity entity, Vec3 center, float range) {
        float reach = this.bonusManager.applyBonus(range);
        return entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(reach + Math.sqrt(entity.m_20238_(center))),
                target -> target != entity && target.m_6084_() && target.m_20238_(center) <= reach * reach);
    }

    /** The living entities (other than the user) in a line of the given length and width ahead of the user's eyes. */
    public List<LivingEntity> getTargetsInLine(LivingEntity entity, float distance, float width) {
        float length = this.bonusManager.applyBonus(distance);
        Vec3 eye = entity.m_146892_();
        Vec3 look = entity.m_20154_().m_82541_();
        return entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(length + width), target -> {
            if (target == entity || !target.m_6084_()) {
                return false;
            }
            Vec3 toTarget = new Vec3(target.m_20185_(), target.m_20227_(0.5D), target.m_20189_()).m_82546_(eye);
            double along = toTarget.m_82526_(look);
            if (along < 0 || along > length + target.m_20205_() / 2) {
                return false;
            }
            double aside = toTarget.m_82546_(look.m_82490_(along)).m_82553_();
            return aside <= width + target.m_20205_() / 2;
        });
    }
}
