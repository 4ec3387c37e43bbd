/*
 * Rolls an OP mob's doriki and both haki experiences uniformly within this record's ranges, then
 * ties its maximum health to the doriki. The one-argument draw uses a multiplier of 1.
 */
package com.garrezo.akumalib.api.entities;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/**
 * The ranges an NPC's doriki and haki experience are drawn from.
 */
public record NpcStrength(double dorikiMin, double dorikiMax, float busoshokuMin, float busoshokuMax,
                          float kenbunshokuMin, float kenbunshokuMax) {

    /**
     * The maximum health this doriki earns: a fortieth of it, at least 20.
     */
    public static double health(double doriki) {
        // For example, 400 doriki gives 10, which is raised to 20, while 2000 doriki gives 50.
        return Math.max(20d, doriki / 40);
    }

    public double draw(OPEntity mob) {
        return draw(mob, 1);
    }

    /**
     * Draws doriki and haki experience from these ranges and sets maximum health from the doriki.
     * {@code multiplier} scales doriki only.
     *
     * @return the doriki set, or {@code -1} when the mob has no stats.
     */
    public double draw(OPEntity mob, double multiplier) {
        if (mob.getEntityStats() == null) {
            // With no stats, nothing is changed, not even health or haki.
            return -1;
        }

        RandomSource random = mob.m_217043_();
        // For example, with a range of 1000 to 3000, a roll of 0.5 and a multiplier of 2, the
        // doriki is 2000 × 2 = 4000 and the health is 100.
        double doriki = (this.dorikiMin + random.m_188500_() * (this.dorikiMax - this.dorikiMin)) * multiplier;
        mob.getEntityStats().setDoriki(doriki);

        mob.m_21051_(Attributes.f_22276_).m_22100_(health(doriki));
        // Healing to the new maximum matters because raising the base value alone would leave the
        // mob at its old health.
        mob.m_21153_(mob.m_21233_());

        // Haki is skipped without HakiData while doriki and health are still set. The haki ranges
        // are never scaled by the multiplier.
        HakiCapability.get(mob).ifPresent(haki -> {
            haki.setBusoshokuHakiExp(this.busoshokuMin + random.m_188501_() * (this.busoshokuMax - this.busoshokuMin));
            haki.setKenbunshokuHakiExp(this.kenbunshokuMin + random.m_188501_() * (this.kenbunshokuMax - this.kenbunshokuMin));
        });

        return doriki;
    }
}
