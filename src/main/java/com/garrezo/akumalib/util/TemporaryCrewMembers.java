package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.mixins.BountyHandlerAccessor;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/**
 * NPC bookkeeping cleanup, active while the npcBookkeeping fix is on: a logged-out player's cached
 * bounty position is dropped, and an NPC removed from the world for good is taken out of its crew
 * unless it is a saved member.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TemporaryCrewMembers {

    private TemporaryCrewMembers() {
    }

    @SubscribeEvent
    public static void onPlayerGone(PlayerEvent.PlayerLoggedOutEvent event) {
        // Runs on the server only, and only while the npcBookkeeping fix is enabled.
        if (BaseModFixes.npcBookkeeping && !event.getEntity().m_9236_().m_5776_()) {
            BountyHandlerAccessor.akumalib$cachedPositions().remove(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onNpcGone(EntityLeaveLevelEvent event) {
        Entity entity = event.getEntity();
        // Exits unless all three hold: the fix is on, the level is a server level, and the entity
        // is an OPEntity.
        if (!(BaseModFixes.npcBookkeeping && !event.getLevel().m_5776_() && entity instanceof OPEntity)) {
            return;
        }
        // Only removals that destroy the entity count; unloading keeps the membership.
        var reason = entity.m_146911_();
        // A null reason means the entity was not removed at all, so nothing is done.
        if (reason == null || !reason.m_146965_()) {
            return;
        }
        var factions = FactionsWorldData.get();
        // Without factions data there is no crew to update.
        if (factions == null) {
            return;
        }
        Crew crew = factions.getCrewWithMember(entity.m_20148_());
        if (crew == null) {
            return;
        }
        Crew.Member member = crew.getMember(entity.m_20148_());
        // Saved members keep their place in the crew even after the entity is destroyed.
        if (member != null && !member.isSaved()) {
            crew.removeMember(event.getLevel(), entity.m_20148_());
        }
    }
}
