package com.garrezo.akumalib.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;

/**
 * Abilities unlocked for players who meet a registered condition.
 *
 * <p>Every {@link #INTERVAL} ticks each server player is tested against every registered
 * condition, the abilities of the matching ones are checked and unlocked, and the
 * player's ability data is synced if anything changed.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GatedUnlocks {

    /**
     * At 100 ticks a player is checked about every five seconds at 20 ticks per second.
     */
    public static final int INTERVAL = 100;

    private record Gate(
            Predicate<Player> who,
            List<Supplier<? extends AbilityCore<?>>> cores) {
    }

    /**
     * Copy-on-write so gates can be registered while player ticks iterate the list.
     */
    private static final List<Gate> GATES = new CopyOnWriteArrayList<>();

    private GatedUnlocks() {
    }

    /** Watches {@code who}, and grants {@code cores} when it comes to pass. */
    @SafeVarargs
    public static void recheck(
            Predicate<Player> who,
            Supplier<? extends AbilityCore<?>>... cores) {
        // List.of rejects null cores, so a null supplier fails at registration.
        GATES.add(new Gate(who, List.of(cores)));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || GATES.isEmpty()) {
            return;
        }

        // Uses the player's own tick count, so players are checked on different ticks, not all at
        // once.
        if (!(event.player instanceof ServerPlayer player) || player.f_19797_ % INTERVAL != 0) {
            return;
        }

        boolean learned = false;
        for (Gate gate : GATES) {
            if (!gate.who().test(player)) {
                continue;
            }

            for (Supplier<? extends AbilityCore<?>> core : gate.cores()) {
                // |= instead of || so every core is tried even after one unlocks.
                learned |= AbilityHelper.checkAndUnlockAbility(player, core.get());
            }
        }

        if (learned) {
            // One sync per player per check, only when something was actually unlocked.
            ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
        }
    }
}
