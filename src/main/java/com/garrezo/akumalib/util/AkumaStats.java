package com.garrezo.akumalib.util;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.abilities.cyborg.ColaFuelAbility;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.entity.SUpdateColaAmountPacket;

/**
 * Doriki and cola, read and changed through Mine Mine no Mi's capabilities.
 */
public final class AkumaStats {

    private AkumaStats() {
    }

    public static double getDoriki(Player player) {
        return EntityStatsCapability.get(player).map(IEntityStats::getDoriki).orElse(0.0);
    }

    /**
     * Alters doriki, then syncs the sum when the player's connection is open.
     */
    public static boolean addDoriki(ServerPlayer player, double doriki, StatChangeSource source) {
        // A missing capability, or a change the stats refuse, reports false and sends nothing.
        IEntityStats props = EntityStatsCapability.get(player).orElse(null);
        if (props == null || !props.alterDoriki(doriki, source))
            return false;
        // Syncing is skipped while the connection is absent or closed, such as during login or
        // logout; the change still stands.
        if (player.f_8906_ != null && player.f_8906_.f_9742_.m_129536_())
            AkumaCurrency.sync(player);
        return true;
    }

    public static boolean runsOnCola(Player player) {
        return AbilityCapability.get(player).map(data -> data.hasPassiveAbility(ColaFuelAbility.INSTANCE.get())).orElse(false);
    }

    public static int getCola(Player player) {
        return EntityStatsCapability.get(player).map(IEntityStats::getCola).orElse(0);
    }

    /**
     * Adds cola and returns how much was actually taken in. Only a body that runs on cola takes any; for
     * anyone else nothing changes.
     */
    public static int addCola(ServerPlayer player, int amount) {
        IEntityStats props = EntityStatsCapability.get(player).orElse(null);
        // A zero or negative amount, or a player not on cola fuel, takes in nothing.
        if (props == null || amount <= 0 || !runsOnCola(player))
            return 0;
        int before = props.getCola();
        props.alterCola(amount);
        if (player.f_8906_ != null && player.f_8906_.f_9742_.m_129536_())
            ModNetwork.sendTo(new SUpdateColaAmountPacket(player), player);
        // Returns the real gain, which can be less than amount if alterCola limits the total.
        return props.getCola() - before;
    }
}
