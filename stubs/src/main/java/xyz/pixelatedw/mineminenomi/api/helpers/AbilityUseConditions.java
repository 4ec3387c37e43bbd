// Stand-in for the base mod's AbilityUseConditions: common can-use checks for abilities.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.init.ModItems;

public class AbilityUseConditions {
    private static final TagKey<Item> SWORDS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", "swords"));

    /** Momentum abilities (dashes, rushes) cannot be used while riding. */
    public static Result canUseMomentumAbilities(LivingEntity entity, IAbility ability) {
        return entity.m_20159_() ? Result.fail(Component.m_237115_("ability.mineminenomi.message.cannot_use_while_riding")) : Result.success();
    }

    /** Passes while the entity may still use haki (overuse below its maximum). */
    public static Result canEnableHaki(LivingEntity entity, IAbility ability) {
        return xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper.canEnableHaki(entity) ? Result.success()
                : Result.fail(net.minecraft.network.chat.Component.m_237115_("ability.message.haki_overuse"));
    }

    public static Result requiresOnGround(LivingEntity entity, IAbility ability) {
        return entity.m_20096_() ? Result.success() : Result.fail(Component.m_237115_("ability.mineminenomi.message.need_ground"));
    }

    /** Passes only while the entity holds nothing in its main hand. */
    public static Result requiresEmptyHand(LivingEntity entity, IAbility ability) {
        return entity.m_21205_().m_41619_() ? Result.success() : Result.fail(Component.m_237115_("ability.mineminenomi.message.need_empty_hand"));
    }

    /** Passes only while the entity holds a sword (an item of the swords tag) in its main hand. */
    public static Result requiresSword(LivingEntity entity, IAbility ability) {
        return entity.m_21205_().m_204117_(SWORDS) ? Result.success() : Result.fail(Component.m_237115_("ability.mineminenomi.message.need_sword"));
    }

    /** Passes only while the entity holds one of the base mod's own three Clima-Tacts in its main hand (the clima tact tag is not asked). */
    public static Result requiresClimaTact(LivingEntity entity, IAbility ability) {
        Item held = entity.m_21205_().m_41720_();
        return held == ModItems.CLIMA_TACT.get() || held == ModItems.PERFECT_CLIMA_TACT.get() || held == ModItems.SORCERY_CLIMA_TACT.get()
                ? Result.success() : Result.fail(Component.m_237115_("ability.mineminenomi.message.need_clima_tact"));
    }

    /** Passes only while the entity is in one of the given forms. */
    public static Result requiresMorph(LivingEntity entity, IAbility ability, xyz.pixelatedw.mineminenomi.api.morph.MorphInfo... morphs) {
        java.util.Optional<xyz.pixelatedw.mineminenomi.api.morph.MorphInfo> current = xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability.get(entity).flatMap(fruit -> fruit.getCurrentMorph());
        for (xyz.pixelatedw.mineminenomi.api.morph.MorphInfo morph : morphs) {
            if (current.isPresent() && current.get() == morph) {
                return Result.success();
            }
        }
        return Result.fail(Component.m_237115_("ability.mineminenomi.message.need_transformation"));
    }
}
