package com.garrezo.akumalib.client;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import xyz.pixelatedw.mineminenomi.api.events.entity.OutlineColorEvent;

/**
 * Client-side entity highlights: timed marks plus per-tick providers set the entity's shared
 * glowing flag, and a mark's colour tints its outline through the recolour hook.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientEntityHighlights {

    private ClientEntityHighlights() {}

    /** Glowing in the shared entity-flag byte. */
    private static final int GLOWING_FLAG = 6;

    /**
     * The method is looked up once at class load; this throws there if the method cannot be found.
     */
    private static final Method SET_SHARED_FLAG = ObfuscationReflectionHelper
            .findMethod(Entity.class, "m_20115_", int.class, boolean.class);

    /**
     * Marks map an entity id to the game tick at which the mark expires.
     */
    private static final Map<Integer, Long> MARKS = new HashMap<>();

    /** ARGB tint per marked id; a mark without a tint has no entry. */
    private static final Map<Integer, Integer> COLOURS = new HashMap<>();
    private static final List<Function<LocalPlayer, Collection<? extends Entity>>> PROVIDERS =
            new CopyOnWriteArrayList<>();

    /** What we lit last tick and whether each was glowing before we lit it. */
    private static final Set<Integer> LIT = new HashSet<>();
    private static final Map<Integer, Boolean> GLOWED = new HashMap<>();

    /** Glows {@code ticks} more ticks, starting now. */
    public static void mark(int entityId, int ticks) {
        mark(entityId, ticks, 0);
    }

    /**
     * Glows {@code ticks} more ticks with {@code argbColour} as the outline tint; 0 means no
     * tint and a top byte of 0 is made fully opaque.
     */
    public static void mark(int entityId, int ticks, int argbColour) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        // Merging with max means a shorter new mark never cuts an existing one short.
        MARKS.merge(entityId, mc.f_91073_.m_46467_() + ticks, Math::max);
        if (argbColour == 0) COLOURS.remove(entityId);
        else COLOURS.put(entityId, argbColour >>> 24 == 0 ? argbColour | 0xFF000000 : argbColour);
    }

    /** The mark's colour, or 0 for a vanilla-white outline. */
    public static int colourOf(Entity entity) {
        return COLOURS.getOrDefault(entity.m_19879_(), 0);
    }

    @SubscribeEvent
    public static void onOutlineColour(OutlineColorEvent event) {
        int colour = event.getEntity() == null ? 0 : colourOf(event.getEntity());
        if (colour != 0) event.setColor(new Color(colour, true));
    }

    /**
     * Glows whatever this returns for as long as it keeps returning it. Runs every client
     * tick, so an empty collection lets them un-glow.
     */
    public static void addProvider(Function<LocalPlayer, Collection<? extends Entity>> provider) {
        PROVIDERS.add(provider);
    }

    /** Whether the entity was lit by a mark or a provider on the last client tick. */
    public static boolean isHighlighted(Entity entity) {
        return LIT.contains(entity.m_19879_());
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        Set<Integer> wantLit = new HashSet<>();
        // With no world loaded, all state is dropped, since entity ids from a previous world do
        // not apply.
        if (player == null || mc.f_91073_ == null) {
            MARKS.clear();
            COLOURS.clear();
            GLOWED.clear();
        } else {
            long now = mc.f_91073_.m_46467_();
            for (Function<LocalPlayer, Collection<? extends Entity>> provider : PROVIDERS) {
                for (Entity entity : provider.apply(player)) {
                    // The local player is never lit.
                    if (entity != null && entity != player) wantLit.add(entity.m_19879_());
                }
            }
            Iterator<Map.Entry<Integer, Long>> marks = MARKS.entrySet().iterator();
            while (marks.hasNext()) {
                Map.Entry<Integer, Long> entry = marks.next();
                Entity entity = mc.f_91073_.m_6815_(entry.getKey());
                // An expiry tick equal to now still glows for this tick. Marks on unloaded
                // entities stay until they expire.
                if (entry.getValue() < now || (entity != null && !entity.m_6084_())) {
                    marks.remove();
                    COLOURS.remove(entry.getKey());
                } else if (entity != null) {
                    wantLit.add(entry.getKey());
                }
            }

            for (int id : wantLit) {
                Entity entity = mc.f_91073_.m_6815_(id);
                if (entity == null) continue;
                // The prior glow is recorded only on the first lit tick, so our own glow is never
                // saved as the original.
                if (!LIT.contains(id)) GLOWED.put(id, entity.m_142038_());
                setGlowing(entity, true);
            }
            for (int id : LIT) {
                Entity entity = mc.f_91073_.m_6815_(id);
                if (entity != null && !wantLit.contains(id)) {
                    // Entities we stop lighting go back to their recorded glow, so one that glowed
                    // on its own keeps glowing.
                    setGlowing(entity, Boolean.TRUE.equals(GLOWED.get(id)));
                }
            }
            // The saved glow is dropped for ids no longer lit, so a relight records a fresh value.
            GLOWED.keySet().retainAll(wantLit);
        }
        LIT.clear();
        LIT.addAll(wantLit);
    }

    private static void setGlowing(Entity entity, boolean glowing) {
        try {
            SET_SHARED_FLAG.invoke(entity, GLOWING_FLAG, glowing);
        } catch (ReflectiveOperationException ignored) {
            // A failed call only loses the glow.
        }
    }
}
