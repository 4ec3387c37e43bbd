package com.garrezo.akumalib.api.morph;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

/**
 * Registered predicates that mark an entity wearing a morph. Empty by default.
 */
public final class FormMarks {

    /**
     * Copy-on-write so marks can be added while marked() iterates.
     */
    private static final List<BiPredicate<LivingEntity, MorphInfo>> MARKS = new CopyOnWriteArrayList<>();

    private FormMarks() {
    }

    public static void add(BiPredicate<LivingEntity, MorphInfo> mark) {
        MARKS.add(mark);
    }

    /** {@code true} when any registered mark matches the entity and morph. */
    public static boolean marked(LivingEntity entity, MorphInfo morph) {
        for (BiPredicate<LivingEntity, MorphInfo> mark : MARKS) {
            // Short-circuits on the first match, so later marks may not run.
            if (mark.test(entity, morph)) return true;
        }
        return false;
    }
}
