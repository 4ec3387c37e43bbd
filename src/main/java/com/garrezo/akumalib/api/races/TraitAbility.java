package com.garrezo.akumalib.api.races;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityRegistryEntry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * A racial trait: a passive ability in the racial category. Traits are registered via {@link #entry}, and their
 * numbers are shown as description lines built with {@link #stat}.
 */
public class TraitAbility extends PassiveAbility {

    /** Description text about how many traits can be held. */
    public static final String TAIL = "A trait grafted over the race. Up to 3 traits are stable; each one more takes 10% of max health and 15% of every trait's numbers.";

    /** Label of the stage stat shown under every trait. */
    public static final Component STAT_STAGE = Component.m_237115_("ability.akumalib.stat.name.trait_stage");

    public TraitAbility(AbilityCore<TraitAbility> core) {
        super(core);
    }

    /**
     * Builds a trait registry entry: racial category, passive, with two description lines and, in the advanced
     * description, the given stat lines followed by the trait's stage.
     *
     * @param stage the value shown for the stage stat.
     * @param stats extra advanced description lines, shown before the stage.
     */
    public static AbilityRegistryEntry<AbilityCore<TraitAbility>> entry(String modID, String race, String perk,
            int stage, AbilityDescriptionLine.IDescriptionLine... stats) {
        return (id, key) -> {
            // Both lines are registered under this entry's id, so the race and perk text keys
            // depend on the id given at registration.
            Component[] desc = AbilityHelper.registerDescriptionText(modID, id,
                    new Pair[]{ImmutablePair.of(race, null), ImmutablePair.of(perk, null)});
            List<AbilityDescriptionLine.IDescriptionLine> tip = new ArrayList<>();
            // The stats come after the blank line and before the stage, in the order they were
            // passed; an empty vararg leaves only the stage.
            tip.add(AbilityDescriptionLine.NEW_LINE);
            tip.addAll(Arrays.asList(stats));
            // Built per call from the captured stage, so every trait made by this entry shows the
            // same stage value.
            tip.add((e, a) -> new AbilityStat.Builder(STAT_STAGE, stage).build().getStatDescription());
            return new AbilityCore.Builder<>(id, key, AbilityCategory.RACIAL, AbilityType.PASSIVE, TraitAbility::new)
                    .addDescriptionLine(desc)
                    .addAdvancedDescriptionLine(tip.toArray(new AbilityDescriptionLine.IDescriptionLine[0]))
                    .setIcon(new ResourceLocation(modID, "textures/abilities/" + id + ".png"))
                    .build(modID);
        };
    }

    /**
     * One stat as a description line. A null {@code prefix} leaves the sign out, a null {@code suffix} the unit.
     */
    public static AbilityDescriptionLine.IDescriptionLine stat(Component name, float base, @Nullable String prefix,
            @Nullable String suffix, boolean use) {
        return (e, a) -> {
            // A fresh builder per call, so the captured name, base and flags never carry state
            // between tooltips.
            AbilityStat.Builder stat = new AbilityStat.Builder(name, base).withBuff(use);
            if (prefix != null) {
                stat.withSign(prefix);
            }
            if (suffix != null) {
                stat.withUnit(Component.m_237113_(suffix));
            }
            return stat.build().getStatDescription();
        };
    }

}
