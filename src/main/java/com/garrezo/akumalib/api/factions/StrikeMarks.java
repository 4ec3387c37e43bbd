/*
 * Records, per player, the game time at which they last struck something, grouped into ledgers
 * that other code registers with watch. Both damage handlers pass the responsible entity and the
 * victim to marks. marks finds the player through striker and asks each watch of that phase for a
 * key. mark, last, forget and clear read and write the player's attachment tag, which maps each
 * ledger id to a compound of key to game time.
 */
package com.garrezo.akumalib.api.factions;

import com.garrezo.akumalib.init.AkumaAttachments;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

/**
 * "When did I last do that, to that?" — answered for a player, per ledger
 * and per key.
 *
 * <p>Marks are the world time of a strike, stored on the player in a data
 * attachment, one compound tag per ledger id. Registered watches make marks
 * automatically when a player (or something the player owns) strikes a
 * living entity.</p>
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class StrikeMarks {

    /** How far up owns-of-owns the reckoning walks before letting go. */
    private static final int OWNERS_DEEP = 4;

    /**
     * Where, in the trip a blow takes, the mark is made.
     */
    public enum Phase {

        /**
         * At damage intake, at the highest priority and even when the event
         * has been cancelled: the strike was attempted, not necessarily
         * dealt.
         */
        TRIED,

        /**
         * In {@code LivingDamageEvent}, at the lowest priority: the
         * strike is about to deal its damage.
         */
        LANDED,

    }

    /**
     * {@code null} from the key function means that strike earns no receipt.
     */
    private record Watch(Phase phase, BiFunction<Player, LivingEntity, String> key) {}

    /**
     * Concurrent, so watches can be added while events are being handled. There is one watch per
     * id, and a later watch call replaces the earlier one.
     */
    private static final Map<ResourceLocation, Watch> WATCHES = new ConcurrentHashMap<>();

    private StrikeMarks() {}

    /**
     * Registers a ledger: make a mark here, under {@code id}, whenever the
     * phase is reached.
     *
     * @param key Which key, if any, this strike earns a receipt for.
     *            {@code null} withholds it this time around.
     */
    public static void watch(ResourceLocation id, Phase phase,
                             BiFunction<Player, LivingEntity, String> key) {
        WATCHES.put(id, new Watch(phase, key));
    }

    /** All receipts kept for {@code striker}, one compound per ledger id. */
    private static CompoundTag kept(Player striker) {
        return AkumaAttachments.getData(striker, AkumaAttachments.STRIKE_MARKS);
    }

    /** Stamps {@code id}'s receipt for {@code key}, now. */
    public static void mark(Player striker, ResourceLocation id, String key) {
        CompoundTag ledger = kept(striker);
        // getCompound returns a new empty tag when the ledger has none yet, so the tag is put back
        // below. For an existing ledger the put just stores the same tag again.
        CompoundTag mark = ledger.m_128469_(id.toString());

        // Marking the same key again overwrites the time, so only the latest strike is kept.
        mark.m_128356_(key, striker.m_9236_().m_46467_());
        ledger.m_128365_(id.toString(), mark);
    }

    /**
     * The world time of {@code striker}'s last mark against {@code key} in
     * ledger {@code id}.
     *
     * @return {@code -1}, if there is no such mark.
     */
    public static long last(Player striker, ResourceLocation id, String key) {
        CompoundTag mark = kept(striker).m_128469_(id.toString());

        // The key is checked with contains because getLong gives 0 for a missing key, and 0 is a
        // real game time.
        return mark.m_128441_(key) ? mark.m_128454_(key) : -1L;
    }

    /** Drops {@code id}'s {@code striker}'s receipt for {@code key}. */
    public static void forget(Player striker, ResourceLocation id, String key) {
        // With no ledger for id, getCompound gives a detached empty tag, and the removal changes
        // nothing.
        kept(striker).m_128469_(id.toString()).m_128473_(key);
    }

    /** Drops {@code id}'s every receipt belonging to {@code striker}. */
    public static void clear(Player striker, ResourceLocation id) {
        kept(striker).m_128473_(id.toString());
    }

    /**
     * The player behind {@code entity}: the entity itself, or whoever owns
     * it, following owners up to {@link #OWNERS_DEEP} steps. Fake players
     * count as none.
     */
    @Nullable
    public static Player striker(@Nullable Entity entity) {
        // At most OWNERS_DEEP entities are looked at, the first one included. An arrow whose owner
        // is a tamed animal owned by a player resolves on the third look, while a chain that needs
        // a fifth look gives null.
        for (int step = 0; entity != null && step < OWNERS_DEEP; step++) {
            if (entity instanceof Player player) {
                // A fake player ends the search with null instead of carrying on to any owner it
                // might have.
                return player instanceof FakePlayer ? null : player;
            }

            // Only ownable and traceable entities lead further, and anything else ends the walk
            // with null.
            entity = entity instanceof OwnableEntity mine
                    ? mine.m_269323_()
                    : entity instanceof TraceableEntity shot ? shot.m_19749_() : null;
        }

        return null;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void tried(LivingAttackEvent event) {
        // getEntity is the responsible entity, not the direct one, so a projectile's hit is
        // credited to whoever is behind it.
        marks(Phase.TRIED, event.getSource().m_7639_(), event.getEntity());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void landed(LivingDamageEvent event) {
        marks(Phase.LANDED, event.getSource().m_7639_(), event.getEntity());
    }

    /** Makes the marks every ledger asks for at this phase. */
    private static void marks(Phase phase, @Nullable Entity source, LivingEntity target) {
        // Marks are only made on the server side, and with no watches there is nothing to do.
        if (WATCHES.isEmpty() || target.m_9236_().f_46443_) return;

        Player striker = striker(source);
        // Hitting oneself, directly or through an owned entity, is never marked.
        if (striker == null || striker == target) return;

        // Each watch of this phase picks its own key for the pair, so one blow can mark several
        // ledgers or none.
        WATCHES.forEach((id, watch) -> {
            if (watch.phase != phase) return;

            String key = watch.key.apply(striker, target);
            if (key != null) mark(striker, id, key);
        });
    }

}
