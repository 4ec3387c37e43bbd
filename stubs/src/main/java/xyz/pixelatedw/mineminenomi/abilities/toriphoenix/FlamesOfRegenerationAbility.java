// Stand-in for the base mod's FlamesOfRegenerationAbility: the "Flames of Regeneration" ability; while it continues, the blue flames heal half of each hit its user takes, unless the user eats Yami's darkness (a Yami user takes the hit in full).
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModFruits;

public class FlamesOfRegenerationAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public FlamesOfRegenerationAbility(AbilityCore<FlamesOfRegenerationAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent, new DamageTakenComponent(this).addOnAttackEvent(this::onDamageTaken));
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private float onDamageTaken(LivingEntity entity, IAbility ability, DamageSource source, float damage) {
        boolean regenerating = this.continuousComponent.isContinuous();
        boolean isYami = DevilFruitCapability.get(entity).map(fruit -> fruit.hasDevilFruit(ModFruits.YAMI_YAMI_NO_MI)).orElse(false);
        if (!regenerating || isYami) {
            return damage;
        }
        return damage / 2.0F;
    }
}
