package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.effects.SatietyEffect;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Reduces the exhaustion a player gains while {@link SatietyEffect}s are active. The exhaustion level
 * wraps around at {@link #SPENT}, so the gain since the last tick accounts for that wrap.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SatietyEvents {

    private SatietyEvents() {}

    /** Exhaustion level at which the food data wraps around. */
    private static final float SPENT = 4f;

    /** The last exhaustion reading per player. */
    private static final Map<Player, Float> LAST = new WeakHashMap<>();

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Only the end phase on the server is handled, after the tick's exhaustion has been added.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;

        settle(event.player);
    }

    /** Takes back the reduced share of the exhaustion gained since the last reading. */
    public static void settle(Player player) {
        FoodData food = player.m_36324_();
        float current = food.m_150380_();
        Float before = LAST.get(player);
        double reduction = reduction(player);

        if (before != null && reduction > 0) {
            // A drop in the reading means it wrapped at SPENT: 3.5 before and 0.5 now means 1.0
            // spent.
            float spent = (current >= before) ? (current - before) : (current + SPENT - before);

            if (spent > 0) {
                // Only the reduced share of the gain is removed, never going below zero.
                current = Math.max(0f, current - (float) (spent * reduction));
                food.m_150378_(current);
            }
        }
        // The reading is stored even without a reduction, so gains from before the effect began
        // are never reduced later.
        LAST.put(player, current);
    }

    /** Total exhaustion reduction for a player: the sum of the {@link SatietyEffect}s active on them, capped at 0.9. */
    public static double reduction(Player player) {
        double total = 0.0;
        for (MobEffectInstance instance : player.m_21220_()) {
            if (instance.m_19544_() instanceof SatietyEffect satiety)
                total += satiety.getReduction(instance.m_19564_());
        }
        // Capped at 0.9, so at least a tenth of the exhaustion always remains.
        return Math.min(0.9, total);
    }
}
