/*
 * Scales doriki, belly and bounty rewards for non-player holders of a devil fruit by a config
 * value picked from the fruit's tier, defaulting to 1.0.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.AkumaServerConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Reward multipliers for non-player entities that have a devil fruit, chosen by the fruit's tier
 * from the server config.
 */
public final class NpcFruitRewards {

    /**
     * Chooses which set of three tier options value() reads.
     */
    public enum Reward { DORIKI, BELLY, BOUNTY }

    private NpcFruitRewards() {}

    /** 1.0 when the config is not loaded, the entity is a player, or it has no tiered fruit. */
    public static double factor(LivingEntity entity, Reward reward) {
        if (entity instanceof Player || !AkumaServerConfig.SPEC.isLoaded()) return 1.0;
        // An item that is not AkumaNoMiItem, or missing data, gives tier 0.
        int tier = DevilFruitCapability.get(entity)
                .map(d -> d.getDevilFruitItem() instanceof AkumaNoMiItem akuma ? akuma.getTier() : 0).orElse(0);
        // Tiers above 3 use the tier 3 option, so tier 5 reads the TIER_3 value. The config value
        // is read on each call.
        return tier <= 0 ? 1.0 : value(reward, Math.min(tier, 3)).get();
    }

    private static ForgeConfigSpec.DoubleValue value(Reward reward, int tier) {
        return switch (reward) {
            // Any tier other than 1 or 2 picks the tier 3 option; factor only ever passes 1 to 3.
            case DORIKI -> tier == 1 ? AkumaServerConfig.NPC_FRUIT_DORIKI_TIER_1 : tier == 2 ? AkumaServerConfig.NPC_FRUIT_DORIKI_TIER_2 : AkumaServerConfig.NPC_FRUIT_DORIKI_TIER_3;
            case BELLY -> tier == 1 ? AkumaServerConfig.NPC_FRUIT_BELLY_TIER_1 : tier == 2 ? AkumaServerConfig.NPC_FRUIT_BELLY_TIER_2 : AkumaServerConfig.NPC_FRUIT_BELLY_TIER_3;
            case BOUNTY -> tier == 1 ? AkumaServerConfig.NPC_FRUIT_BOUNTY_TIER_1 : tier == 2 ? AkumaServerConfig.NPC_FRUIT_BOUNTY_TIER_2 : AkumaServerConfig.NPC_FRUIT_BOUNTY_TIER_3;
        };
    }
}
