package com.garrezo.akumalib.api.morph;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncExternalMorphPacket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

/**
 * Morphs applied from outside a devil fruit. {@link #set} adds or removes the morph in the
 * capability and syncs it to tracking clients. Morphs registered with {@link #keep} are
 * re-applied or removed on login, respawn and dimension change, and sent to players who
 * start tracking a holder.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ExternalMorphs {

    /** A kept morph and the test for which players hold it. */
    private record Keeper(Supplier<? extends MorphInfo> morph, Predicate<ServerPlayer> holds) {}

    /**
     * Copy-on-write so the event handlers can iterate while keep is called from elsewhere.
     */
    private static final List<Keeper> KEEPERS = new CopyOnWriteArrayList<>();

    private ExternalMorphs() {}

    /** Adds or removes the morph and, on the server, syncs it to the entity and its trackers. */
    public static void set(LivingEntity entity, MorphInfo morph, boolean wanted) {
        apply(entity, morph, wanted);
        // Only the server broadcasts; on the client set just applies the change locally.
        if (!entity.m_9236_().m_5776_()) {
            // Sends the morph's key, so the receiving side must be able to resolve the same key.
            AkumaNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new SyncExternalMorphPacket(entity.m_19879_(), morph.getKey(), wanted));
        }
    }

    /** Adds or removes the morph locally, without syncing. */
    public static void apply(LivingEntity entity, MorphInfo morph, boolean wanted) {
        DevilFruitCapability.get(entity).ifPresent(cap -> {
            if (wanted) {
                // Checked first so repeated calls don't stack duplicate entries.
                if (!cap.getActiveMorphs().contains(morph)) cap.addMorph(morph);
            } else {
                // Removes duplicates too, capped at 16 passes so a removal that never succeeds
                // cannot loop forever.
                for (int i = 0; i < 16 && cap.getActiveMorphs().contains(morph); i++) cap.removeMorph(morph);
                // With nothing left, the whole morph state is cleared.
                if (cap.getActiveMorphs().isEmpty()) cap.clearMorphs();
            }
        });
        // Recomputes the entity's dimensions so the collider follows the new morph at once.
        entity.m_6210_();
    }

    public static boolean has(LivingEntity entity, MorphInfo morph) {
        return DevilFruitCapability.get(entity).map(cap -> cap.getActiveMorphs().contains(morph)).orElse(false);
    }

    /** Keeps the morph on every player that passes {@code holds}. */
    public static void keep(Supplier<? extends MorphInfo> morph, Predicate<ServerPlayer> holds) {
        KEEPERS.add(new Keeper(morph, holds));
    }

    /** Sends the kept morphs of a newly tracked player to the viewer. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only player-to-player tracking is handled; kept morphs apply only to ServerPlayers.
        if (!(event.getTarget() instanceof ServerPlayer target) || !(event.getEntity() instanceof ServerPlayer viewer)) return;
        for (Keeper keeper : KEEPERS) {
            MorphInfo morph = keeper.morph().get();
            // Only additions are sent; a viewer starting to track has no stale state to remove.
            if (keeper.holds().test(target)) AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer), new SyncExternalMorphPacket(target.m_19879_(), morph.getKey(), true));
        }
    }

    @SubscribeEvent
    public static void onLogIn(PlayerEvent.PlayerLoggedInEvent event) {
        restore(event.getEntity());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        restore(event.getEntity());
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        restore(event.getEntity());
    }

    /** Re-applies each kept morph the player holds and removes the ones it no longer holds. */
    private static void restore(Player player) {
        if (!(player instanceof ServerPlayer sp)) return;
        for (Keeper keeper : KEEPERS) {
            MorphInfo morph = keeper.morph().get();
            boolean wanted = keeper.holds().test(sp);
            // Skips the sync when the morph is neither wanted nor present, so nothing is sent for
            // it.
            if (!wanted && !has(sp, morph)) continue;
            set(sp, morph, wanted);
        }
    }
}
