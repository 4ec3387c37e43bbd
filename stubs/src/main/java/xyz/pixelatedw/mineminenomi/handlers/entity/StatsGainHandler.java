// Stand-in for the base mod's StatsGainHandler: a player who kills an entity that has stats gains, as the mod's config
// texts tell, 1 % of the victim's doriki (0.01 % when the killer already has more), the victim's belly, and, when the
// killer can have a bounty (pirate, revolutionary, bandit), the victim's doriki / 20 as bounty, each as a kill of a player (KILL_PLAYER)
// or of an NPC (KILL_NPC). A player who hurts a living entity
// gains a hundredth of the damage as Busoshoku Haki experience.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class StatsGainHandler {
    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof Player player) {
            giveStats(player, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof Player player && !player.m_9236_().f_46443_ && event.getAmount() > 0) {
            HakiCapability.get(player).ifPresent(haki -> haki.alterBusoshokuHakiExp(event.getAmount() / 100, StatChangeSource.NATURAL));
        }
    }

    public static void giveStats(Player player, LivingEntity entity) {
        IEntityStats killer = EntityStatsCapability.get(player).orElse(null);
        IEntityStats killed = EntityStatsCapability.get(entity).orElse(null);
        if (killer == null || killed == null) {
            return;
        }
        double doriki = killed.getDoriki();
        StatChangeSource source = entity instanceof Player ? StatChangeSource.KILL_PLAYER : StatChangeSource.KILL_NPC;
        killer.alterDoriki(doriki * (killer.getDoriki() > doriki ? 0.0001 : 0.01), source);
        if (killer.isPirate() || killer.isRevolutionary() || killer.isBandit()) {
            killer.alterBounty((long) (doriki / 20), source);
        }
        killer.alterBelly(killed.getBelly(), source);
    }
}
