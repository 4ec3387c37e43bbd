/*
 * Handles OutlineColorEvent on the client at highest priority and, while
 * BaseModClientFixes.clientState is set, replaces the outline colour with an opaque one built from
 * the entity's m_19876_ value.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import java.awt.Color;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.events.entity.OutlineColorEvent;

/**
 * Colours a glowing entity's outline with the entity's team colour while the client fix is on.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class TeamGlowColours {

    private TeamGlowColours() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onOutlineColour(OutlineColorEvent evt) {
        // With the fix off, the event is left unchanged.
        if (!BaseModClientFixes.clientState) {
            return;
        }
        final net.minecraft.world.entity.Entity entity = evt.getEntity();
        if (entity == null) {
            return;
        }

        final int id = entity.m_19876_();
        // Bits 16–23, 8–15 and 0–7 become red, green and blue; 0x123456 gives 0x12, 0x34, 0x56,
        // and higher bits are dropped.
        evt.setColor(new Color((id >> 16) & 0xFF, (id >> 8) & 0xFF, id & 0xFF, 0xFF));
    }
}
