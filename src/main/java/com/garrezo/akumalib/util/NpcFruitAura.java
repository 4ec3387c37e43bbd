/*
 * Maps a mob's devil fruit to one of three fruit families, and pushes a mob's fruit data from the
 * server to clients.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.smile.SmileItem;
import com.garrezo.akumalib.config.AkumaServerConfig;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;

/**
 * Tells which fruit family a mob's devil fruit belongs to, and resends a mob's fruit data to the
 * players tracking it.
 */
public final class NpcFruitAura {

    private NpcFruitAura() {}

    /**
     * The family the mob's fruit belongs to, {@code null} when the aura is off, the entity is not
     * a mob, or it has no fruit.
     */
    @Nullable
    public static FruitType mark(LivingEntity entity) {
        // The loaded check comes before the option, so the option is only read once the config
        // exists.
        if (!(entity instanceof Mob) || !AkumaServerConfig.SPEC.isLoaded()
                || !AkumaServerConfig.NPC_FRUIT_AURA.get()) return null;

        // Missing fruit data and data holding no fruit both end as null here.
        Item fruit = DevilFruitCapability.get(entity)
                .map(data -> data.hasAnyDevilFruit() ? data.getDevilFruitItem() : null).orElse(null);
        // SMILE fruits count as Zoan even though they are not AkumaNoMiItem.
        if (fruit instanceof SmileItem) return FruitType.ZOAN;
        if (!(fruit instanceof AkumaNoMiItem akuma)) return null;

        return switch (akuma.getType()) {
            case LOGIA, ARTIFICIAL_LOGIA -> FruitType.LOGIA;
            case PARAMECIA, ARTIFICIAL_PARAMECIA -> FruitType.PARAMECIA;
            // Every remaining type, Zoan included, falls into Zoan.
            default -> FruitType.ZOAN;
        };
    }

    /** Sends the mob's devil fruit data to every player tracking it. */
    public static void resend(Mob mob) {
        // Only the server sends; on the client the call does nothing.
        if (!mob.m_9236_().f_46443_) {
            ModNetwork.sendToAllTracking(new SSyncDevilFruitPacket(mob), mob);
        }
    }
}
