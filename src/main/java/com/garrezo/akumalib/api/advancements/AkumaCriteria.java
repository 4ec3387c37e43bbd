package com.garrezo.akumalib.api.advancements;

import net.minecraft.advancements.CriteriaTriggers;

/**
 * The mod's advancement triggers, registered when this class loads; {@link #init()} forces that.
 */
public final class AkumaCriteria
{
    /**
     * Each trigger is registered with CriteriaTriggers as this class initializes, so registration
     * happens once, when the class first loads.
     */
    public static final ProfessionLevelTrigger PROFESSION_LEVEL = CriteriaTriggers.m_10595_(new ProfessionLevelTrigger());
    public static final ProfessionCraftTrigger PROFESSION_CRAFT = CriteriaTriggers.m_10595_(new ProfessionCraftTrigger());
    public static final CreatureCaptureTrigger CREATURE_CAPTURE = CriteriaTriggers.m_10595_(new CreatureCaptureTrigger());

    private AkumaCriteria() {}

    /**
     * The empty body is deliberate; calling this only triggers class loading, which runs the
     * registrations above.
     */
    public static void init() {}
}
