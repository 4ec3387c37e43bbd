package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaMerfolk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks, per merfolk player, how far the change between legs and tail has
 * gone, one step per client tick, and marks the start of each change with a
 * ring of particles.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "akumalib")
public final class MerfolkTails {

    /** Ticks a full change between legs and tail takes. */
    static final int STEPS = 8;

    private static final Map<UUID, int[]> OUT = new HashMap<>();
    /** Models whose legs are scaled, so the restore runs only when it must. */
    private static final Set<PlayerModel<?>> SHRUNK = Collections.newSetFromMap(new WeakHashMap<>());

    private MerfolkTails() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Steps only once per tick, at END, and not while paused, so a change always takes STEPS
        // ticks of play.
        if (event.phase != TickEvent.Phase.END || mc.m_91104_()) {
            return;
        }

        // With no level loaded, all progress is dropped, so a new world starts from legs.
        if (mc.f_91073_ == null) {
            OUT.clear();
            return;
        }

        // state[0] is the previous step, state[1] the current one
        Map<UUID, int[]> next = new HashMap<>();
        for (Player player : mc.f_91073_.m_6907_()) {
            if (!AkumaMerfolk.wears(player)) {
                continue;
            }
            // A player seen for the first time starts from legs, {0, 0}.
            int[] state = OUT.getOrDefault(player.m_20148_(), new int[]{0, 0});
            boolean swimming = AkumaMerfolk.inTail(player);
            // The current step must be saved as previous before it moves, or share() could not
            // blend between ticks.
            state[0] = state[1];
            // Moves one step towards tail while in tail form, or towards legs otherwise, clamped
            // to 0..STEPS.
            state[1] = Mth.m_14045_(state[1] + (swimming ? 1 : -1), 0, STEPS);
            // Fires only on the first step away from either end, not on every tick of the change.
            if ((state[0] == 0 && state[1] == 1) || (state[0] == STEPS && state[1] == STEPS - 1)) {
                burst(player, swimming);
            }
            next.put(player.m_20148_(), state);
        }
        OUT.clear();
        OUT.putAll(next);
    }

    /** A ring of twelve particles around the player: rising ones towards the tail, still ones back to legs. */
    private static void burst(Player player, boolean toTail) {
        double y = player.m_20186_() + player.m_20206_() * 0.3;
        double r = player.m_20205_() * 0.6;
        for (int i = 0; i < 12; i++) {
            double a = i * 6.2831855F / 12.0;
            double x = player.m_20185_() + Math.cos(a) * r;
            double z = player.m_20189_() + Math.sin(a) * r;
            if (toTail) {
                player.m_9236_().m_7106_(ParticleTypes.f_123795_, x, y + (i % 3) * 0.2, z, 0, 0.08, 0);
            } else {
                player.m_9236_().m_7106_(ParticleTypes.f_123804_, x, y + (i % 3) * 0.2, z, 0, 0, 0);
            }
        }
    }

    /** 0 for legs, 1 for the full tail. */
    public static float share(LivingEntity entity, float partialTick) {
        int[] state = OUT.get(entity.m_20148_());
        // Blends the previous and current step, then divides by STEPS. For example, {3, 4} at
        // partialTick 0.5 gives 3.5 / 8 = 0.4375.
        return state == null ? 0.0F : Mth.m_14179_(partialTick, state[0], state[1]) / STEPS;
    }

    /** True while leg and foot armour should be hidden, once the tail is at least half grown. */
    public static boolean hidesArmour(LivingEntity entity, EquipmentSlot slot) {
        // partialTick 1 reads the current step alone, with no blending.
        return (slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET) && share(entity, 1.0F) >= 0.5F;
    }

    /**
     * Shrinks the legs as the tail grows and hides them once it is half grown;
     * restores their scale when there is no tail.
     */
    public static void legs(PlayerModel<?> model, Player player) {
        // Skips the lookup while nobody is tracked.
        float share = OUT.isEmpty() ? 0.0F : share(player, Minecraft.m_91087_().m_91296_());
        if (share <= 0) {
            // The scale is reset to 1 once per model after a tail ends, then left alone.
            if (SHRUNK.remove(model)) {
                scaleLegs(model, 1);
            }
            return;
        }
        boolean shown = share < 0.5F;
        // &= can only hide a part, never show one that something else has already hidden.
        model.f_102814_.f_104207_ &= shown;
        model.f_102813_.f_104207_ &= shown;
        model.f_103376_.f_104207_ &= shown;
        model.f_103377_.f_104207_ &= shown;
        // Legs shrink as the tail grows. For example, share 0.25 scales them to 0.75.
        scaleLegs(model, 1 - share);
        SHRUNK.add(model);
    }

    private static void scaleLegs(HumanoidModel<?> model, float scale) {
        model.f_102814_.f_233554_ = scale;
        model.f_102813_.f_233554_ = scale;
        if (model instanceof PlayerModel<?> player) {
            player.f_103376_.f_233554_ = scale;
            player.f_103377_.f_233554_ = scale;
        }
    }
}
