package com.garrezo.akumalib.util;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Links pairs of abilities so they share one cooldown: at the end of each
 * server player tick, when one of a linked pair is on cooldown and the other
 * is equipped, off cooldown and not running continuously, the other starts
 * the same cooldown.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SharedCooldowns {

    private record Link(Supplier<? extends AbilityCore<?>> first,
            Supplier<? extends AbilityCore<?>> second) {}

    private static final List<Link> LINKS = new CopyOnWriteArrayList<>();

    private SharedCooldowns() {
    }

    /**
     * Pair two abilities' cooldowns into one.
     */
    public static void link(Supplier<? extends AbilityCore<?>> first,
            Supplier<? extends AbilityCore<?>> second) {
        LINKS.add(new Link(first, second));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the end phase on the server, so cooldowns are copied once per tick after the
        // player's own updates.
        if (event.phase != TickEvent.Phase.END || LINKS.isEmpty()
                || !(event.player instanceof ServerPlayer player)) return;
        for (Link l : LINKS) {
            IAbility a = AbilityCapability.get(player).map(d -> (IAbility) d.getEquippedAbility(l.first().get())).orElse(null);
            IAbility b = AbilityCapability.get(player).map(d -> (IAbility) d.getEquippedAbility(l.second().get())).orElse(null);
            // Both abilities must be equipped and have cooldown components, else the pair is
            // skipped this tick.
            if (a == null || b == null) continue;
            Optional<CooldownComponent> ca = a.getComponent(ModAbilityComponents.COOLDOWN.get());
            Optional<CooldownComponent> cb = b.getComponent(ModAbilityComponents.COOLDOWN.get());
            if (ca.isEmpty() || cb.isEmpty()) continue;
            // Copy a running cooldown onto the idle partner that is off
            // cooldown.
            copying = true;
            try {
                // Only one direction copies per tick; when both are on cooldown, neither changes.
                if (ca.get().isOnCooldown() && !cb.get().isOnCooldown()
                        && isIdle(b)) {
                    cb.get().startCooldown(player, ca.get().getCooldown());
                } else if (cb.get().isOnCooldown() && !ca.get().isOnCooldown()
                        && isIdle(a)) {
                    ca.get().startCooldown(player, cb.get().getCooldown());
                }
            } finally { copying = false; }
        }
    }

    /**
     * True while a linked cooldown is being copied onto its partner.
     */
    public static boolean copying;

    private static boolean isIdle(IAbility ability) {
        // An ability without a continuous component counts as idle.
        return ability.getComponent(ModAbilityComponents.CONTINUOUS.get())
                .map(continuous -> !continuous.isContinuous())
                .orElse(true);
    }

}
