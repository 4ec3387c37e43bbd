/*
 * Turns a player's death into an arrest when a registered rule matches. A rule matches when the
 * victim's faction is in the rule's beaten set and the killer also qualifies: a player killer
 * needs a faction in byPlayers, and any other killer needs an entity type in the byNpcs tag.
 * defeated hears deaths at low priority and screens them. It then heals the player and hands them
 * to Prisons, and the arrest cancels the death.
 */
package com.garrezo.akumalib.api.factions;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class Arrests {

    /** A single rule, read field-by-field like the sentence it states. */
    public record Rule(Set<Faction> beaten, Set<Faction> byPlayers, TagKey<EntityType<?>> byNpcs) {
    }

    /**
     * Copy-on-write, so rules can be registered or removed while arrests iterates them during an
     * event.
     */
    private static final List<Rule> RULES = new CopyOnWriteArrayList<>();

    private Arrests() {
    }

    public static void register(Rule rule) {
        RULES.add(rule);
    }

    public static boolean unregister(Rule rule) {
        // Record equality applies, so an equal Rule removes the first matching entry. Returns
        // false when no entry matched.
        return RULES.remove(rule);
    }

    @Nullable
    private static Faction faction(LivingEntity entity) {
        // Null when the entity has no stats or no faction. A null victim faction matches no rule.
        return EntityStatsCapability.get(entity).flatMap(IEntityStats::getFaction).orElse(null);
    }

    public static boolean arrests(ServerPlayer player, LivingEntity killer) {
        // A player killing themselves is never arrested.
        if (RULES.isEmpty() || killer == player) {
            return false;
        }
        var beaten = faction(player);
        // Looked up once, outside the loop. For a player killer without a faction it stays null,
        // so no rule matches.
        var byPlayer = killer instanceof Player ? faction(killer) : null;
        for (var rule : RULES) {
            if (beaten == null || !rule.beaten().contains(beaten)) {
                continue;
            }
            if (killer instanceof Player ? byPlayer != null && rule.byPlayers().contains(byPlayer)
                    : killer.m_6095_().m_204039_(rule.byNpcs())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a death matching a rule into an arrest: the death is cancelled when
     * the prison takes the player in.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void defeated(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || RULES.isEmpty()
                || event.getSource().m_269533_(DamageTypeTags.f_268738_)
                || !(event.getSource().m_7639_() instanceof LivingEntity killer)
                // no arrests in challenge dimensions, nor of a player already held
                || NuWorld.isChallengeDimension(player.m_9236_())
                || Prisons.holding(player) != null
                || !arrests(player, killer)) {
            return;
        }
        // Health is restored first so the player is alive when the prison takes them in.
        player.m_21153_(player.m_21233_());
        player.m_20095_();
        if (!Prisons.get().arrest(player, killer)) {
            // the arrest failed: let the player die after all
            player.m_21153_(0.0F);
            return;
        }
        // Cancelling the event keeps the death from happening.
        event.setCanceled(true);
    }
}
