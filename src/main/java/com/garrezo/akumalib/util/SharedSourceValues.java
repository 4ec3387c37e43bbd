/*
 * Undoes damage values on a source that arrives unchanged. filled() records the handler's total
 * damage when a caller fills a source. The highest-priority incoming-damage handler takes that
 * record out. It clears the damage values if the source still holds exactly one value equal to the
 * recorded total.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;

/**
 * Remembers the total damage a damage source carried when it was filled, and
 * when that source lands, clears its damage values if it still carries only
 * that single filling.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SharedSourceValues {
    private SharedSourceValues() {}

    /**
     * The total each source was filled with. Weakly keyed, so a source that
     * never lands is dropped along with its value.
     */
    private static final Map<DamageSource, Float> FILLED = new WeakHashMap<>();

    /** Records the total damage now written into {@code source}. */
    public static void filled(DamageSource source) {
        // Filling the same source again replaces the earlier recorded total.
        FILLED.put(source, IDamageSourceHandler.getHandler(source).getTotalDamage());
    }

    /** Runs first of all, server side only, and only while combat checks are on. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void freshBlow(LivingAttackEvent event) {
        // With combat checks off, recorded totals stay in the map until their sources are garbage
        // collected.
        if (event.getEntity().m_9236_().f_46443_ || !BaseModFixes.combatChecks) return;

        // remove() consumes the record, so only the first landing of a source is checked.
        var filled = FILLED.remove(event.getSource());
        if (filled == null) return;

        var source = IDamageSourceHandler.getHandler(event.getSource());

        // The source still carries exactly the one filling recorded for it.
        if (source.getDamageValues().size() == 1 && source.getTotalDamage() == filled) source.clearDamage();
    }
}
