/*
 * Wraps two calls in ChangeStats tooltip generation. The first lets the original putAll merge the
 * ability's attribute changes. Then, if AutoAwakenedForms reports an awakened point for the player
 * and ability, it lets showAwakened rework the merged map. The second wrapper makes the same check
 * on its own and, when it holds, adds a gold awakened-stats label to the first tooltip line before
 * the lines are stored.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.morph.AutoAwakenedForms;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.ChangeStatsComponentTooltip;

/**
 * Awakened Forms: at an awakened point the ChangeStats tooltip shows the awakened
 * stats and marks its first line as awakened.
 */
@Mixin(value = ChangeStatsComponentTooltip.class, remap = false)
public abstract class ChangeStatsTooltipAwakenedMixin {

    /** After the attribute changes are merged, overlay the awakened stats when the
     *  ability sits at an awakened point. */
    @WrapOperation(method = "generate", at = @At(value = "INVOKE",
            target = "Ljava/util/Map;putAll(Ljava/util/Map;)V"))
    private static void akumalib$awakenedStats(Map<Attribute, AttributeModifier> attributeMap,
            Map<Attribute, AttributeModifier> abilityMap,
            Operation<Void> original,
            @Local(argsOnly = true) AbilityTooltip tooltip) {
        // The merge runs first so that showAwakened works on the complete map and putAll cannot
        // overwrite its entries afterwards.
        original.call(attributeMap, abilityMap);
        if (AutoAwakenedForms.isAwakenedPoint(tooltip.getPlayer(), tooltip.getAbility())) {
            AutoAwakenedForms.showAwakened(attributeMap);
        }
    }

    /** The header: at an awakened point, the first line gets the awakened stats label. */
    @WrapOperation(method = "generate", at = @At(value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityTooltip;set(Lxyz/pixelatedw/mineminenomi/api/abilities/components/AbilityComponentKey;Ljava/util/Collection;)V"))
    private static void akumalib$awakenedHeader(AbilityTooltip tooltip,
            AbilityComponentKey<?> key, Collection<Component> lines,
            Operation<Void> original) {
        // An empty list has no header to label, so it is passed on as it is; this check also keeps
        // get(0) from failing.
        if (!lines.isEmpty() && AutoAwakenedForms.isAwakenedPoint(tooltip.getPlayer(), tooltip.getAbility())) {
            List<Component> titled = new ArrayList<>(lines);
            Component header = titled.get(0);
            // The header is copied before a space and the translated label are added, so the
            // original header component stays as it was.
            titled.set(0, header.m_6881_().m_130946_(" ")
                    .m_7220_(Component.m_237115_("ability.akumalib.awakened_stats").m_130940_(ChatFormatting.GOLD)));
            lines = titled;
        }
        original.call(tooltip, key, lines);
    }

}
