package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.yami.AbsorbedBlocksAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

/**
 * Puts back the blocks a player's Black Hole replaced with darkness when the player logs out,
 * dies or changes dimension, if the save/load fix is on.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BlackHoleMarks {

    private BlackHoleMarks() {
    }

    /**
     * Puts back every block a player's Black Hole marked.
     *
     * @return how many blocks were restored
     */
    public static int giveBack(Player player) {
        // Client levels restore nothing.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return 0;
        }

        AbsorbedBlocksAbility blackHole = AbilityCapability.get(player)
                .map(data -> (AbsorbedBlocksAbility) data.getPassiveAbility(AbsorbedBlocksAbility.INSTANCE.get()))
                .orElse(null);

        if (blackHole == null || blackHole.getMarkedBlocks().isEmpty()) {
            return 0;
        }

        // Take the marks out of the ability before restoring them, so they are restored only once.
        List<AbsorbedBlocksAbility.MarkedBlock> marks = new ArrayList<>(blackHole.getMarkedBlocks());
        blackHole.clearMarkedBlocks();
        int restored = 0;

        for (AbsorbedBlocksAbility.MarkedBlock mark : marks) {
            BlockPos pos = mark.blockPos();

            // Only restore where the darkness block is still in place.
            if (level.m_8055_(pos).m_60713_(ModBlocks.DARKNESS.get())) {
                // 3: update neighbours and send to clients.
                level.m_7731_(pos, mark.blockState(), 3);
                restored++;
            }
        }

        return restored;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (BaseModFixes.saveLoad) {
            giveBack(event.getEntity());
        }
    }

    /** Lowest priority, so a death another handler cancelled restores nothing. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        // Cancelled deaths are skipped so a player who survives keeps the Black Hole marks.
        if (BaseModFixes.saveLoad && !event.isCanceled() && event.getEntity() instanceof ServerPlayer player) {
            giveBack(player);
        }
    }

    /** The same for a player changing dimension. See {@link #onDeath}. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLeavingTheDimension(EntityTravelToDimensionEvent event) {
        if (BaseModFixes.saveLoad && !event.isCanceled() && event.getEntity() instanceof ServerPlayer player) {
            giveBack(player);
        }
    }
}
