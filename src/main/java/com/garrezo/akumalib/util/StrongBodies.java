package com.garrezo.akumalib.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;

/**
 * Whether an entity counts as a strong body: players, the vanilla bosses, and anything in the
 * bosses entity tag.
 */
public final class StrongBodies {

    /**
     * Bosses as a data tag, so data packs can add their own.
     */
    private static final TagKey<EntityType<?>> BOSSES =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("akumalib", "bosses"));

    private StrongBodies() {
    }

    /**
     * The class checks come first, so players and the two vanilla bosses count even if the tag
     * leaves them out.
     */
    public static boolean is(LivingEntity entity) {
        return entity instanceof Player || entity instanceof EnderDragon || entity instanceof WitherBoss
                || entity.m_6095_().m_204039_(BOSSES);
    }
}
