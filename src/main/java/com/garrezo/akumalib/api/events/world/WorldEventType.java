package com.garrezo.akumalib.api.events.world;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * Une sorte d'evenement : quand lancer le prochain, ou le poser, combien de temps il dure, et ce
 * qu'il fait au depart, a chaque tic et a la fin.
 * <p>
 * Tous les temps se comptent en tics de monde (20 par seconde, 24000 par jour) et le lieu en
 * blocs.
 * </p>
 */
public abstract class WorldEventType {

    /** Une journee, en tics de monde. */
    public static final long DAY = 24000L;

    private final ResourceLocation id;

    protected WorldEventType(ResourceLocation id) {
        this.id = id;
    }

    public final ResourceLocation getId() {
        return id;
    }

    /** Faux pour ne plus lancer de nouvel evenement de ce type. */
    public boolean isEnabled() {
        // When this returns false, no new event of this type is scheduled or started, but running
        // ones still tick and end.
        return true;
    }

    // ====================================================================
    // La frequence
    // ====================================================================

    /** Dans combien de tics ce type lance-t-il le suivant ? */
    public abstract long nextStartDelay(RandomSource random);

    /** Le delai avant de retenter quand un lancement a echoue. */
    public long retryDelay() {
        // 1200 tics, one minute at 20 tics per second.
        return 20 * 60; // une minute
    }

    /** Combien d'evenements de ce type a la fois, au plus ? */
    public int maxRunning() {
        // tick compares this against the running events of this type, so 0 stops automatic
        // launches but not startAt.
        return 1;
    }

    // ====================================================================
    // Les trois temps de la vie
    // ====================================================================

    /** Le lieu d'un lancement, vide pour sauter ce tour. */
    public abstract Optional<BlockPos> findPlace(ServerLevel level, ServerPlayer player, RandomSource random, CompoundTag data);

    /** Combien de tics vivra l'evenement. */
    public abstract long duration(RandomSource random);

    /**
     * Le depart de l'evenement.
     *
     * @return faux pour annuler l'evenement.
     */
    public abstract boolean start(ServerLevel level, WorldEvent event);

    /** Appele a chaque tic du moteur, tant que l'evenement est en cours. */
    public void tick(ServerLevel level, WorldEvent event) {
    }

    /** La fin de l'evenement, a l'echeance ou sur arret. */
    public abstract void end(ServerLevel level, WorldEvent event);

    // ====================================================================
    // Les messages
    // ====================================================================

    /** Le message diffuse au depart de l'evenement. */
    @Nullable
    public Component startMessage(WorldEvent event) {
        return null;
    }

    /** Combien de tics avant la fin diffuser l'annonce d'avant-fin. */
    public long warningTicks() {
        // 1000 tics, 50 seconds before the end.
        return 20 * 50;
    }

    /** Le message diffuse peu avant la fin. */
    @Nullable
    public Component warningMessage(WorldEvent event) {
        return null;
    }

    /** Le message diffuse a la fin de l'evenement. */
    @Nullable
    public Component endMessage(WorldEvent event) {
        return null;
    }

    /**
     * Ce que l'evenement fait dire comme rumeur. {@code null} pour se taire.
     */
    @Nullable
    public Component rumour(WorldEvent event) {
        return null;
    }

    /** Le rayon d'ecoute de la rumeur, en blocs. */
    public int rumourRange() {
        // Compared against the three-dimensional distance from the block centre.
        return 2_000;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
