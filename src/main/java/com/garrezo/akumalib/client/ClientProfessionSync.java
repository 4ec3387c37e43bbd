/*
 * Writes a profession snapshot into the local player's profession data, passing each part to its
 * own setter on the data returned by AkumaProfessions.getData.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.api.professions.ProfessionProgress;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Client half of profession sync: applies the synced snapshot to the local player's
 * profession data.
 */
public final class ClientProfessionSync {

    private ClientProfessionSync() {}

    public static void apply(ProfessionMode mode, List<ResourceLocation> trades,
                             int tradeRuleFirst, int tradeRuleSecond,
                             Map<ResourceLocation, ProfessionProgress> progress,
                             Set<ResourceLocation> crafted,
                             Set<ResourceLocation> learned,
                             Map<ResourceLocation, Set<String>> talents,
                             Set<ResourceLocation> disabled) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player, or no profession data on it, the snapshot is dropped without
        // error, and nothing is kept to apply later.
        if (player != null) {
            // All eight setters run on the same data object in this order; the two trade-rule ints
            // go to setClientTradeRule as a pair.
            AkumaProfessions.getData(player).ifPresent(data -> {
                data.setClientMode(mode);
                data.setTrades(trades);
                data.setClientTradeRule(tradeRuleFirst, tradeRuleSecond);
                data.setClientProgress(progress);
                data.setCrafted(crafted);
                data.setLearned(learned);
                data.setAllTalents(talents);
                data.setClientDisabled(disabled);
            });
        }
    }
}
