package com.garrezo.akumalib.api.morph;

import com.garrezo.akumalib.events.BigBodies;
import com.garrezo.akumalib.util.AkumaRoom;
import com.garrezo.akumalib.util.SizeScale;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

/**
 * Keeps big morphs out of the swimming pose outside water. When a player wearing a big form
 * without a swimming size of its own drops into the swimming pose, the player is lifted to the
 * first spot where the scaled standing form fits and put back into a standing or crouching pose.
 *
 * A form counts as big when it is wider than 0.6, or, for morphs of a {@link #register registered}
 * namespace, also when it is taller than 1.8.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class BigFormsStand {

    /** Highest lift tried, in blocks. */
    private static final double MOST_LIFT = 6.0;
    /** Distance between lift attempts, in blocks. */
    private static final double LIFT_STEP = 0.5;

    /** Namespaces whose morphs also count as big by their height. */
    private static final Set<String> NAMESPACES = ConcurrentHashMap.newKeySet();

    private BigFormsStand() {
    }

    /**
     * Morphs under this namespace also count as big when taller than 1.8, not only when wider than
     * 0.6.
     */
    public static void register(String namespace) {
        NAMESPACES.add(namespace);
    }

    @SubscribeEvent
    public static void onBigFormTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Only acts at the end of the tick, in the swimming pose, and not while in water,
        // spectating or riding, so real swimming is untouched.
        if (event.phase != TickEvent.Phase.END || player.m_20089_() != Pose.SWIMMING || player.m_6069_() || player.m_5833_() || player.m_20159_()) {
            return;
        }
        MorphInfo morph = DevilFruitCapability.get(player).flatMap(IDevilFruit::getCurrentMorph).orElse(null);
        if (morph == null) return;
        ResourceLocation id = morph.getKey();
        // A morph without a key never qualifies by height, only by width.
        boolean byStand = id != null && NAMESPACES.contains(id.m_135827_());
        EntityDimensions standing = morph.getSize(player, Pose.STANDING);
        // By precedence this is width <= 0.6 and not (namespace match and height > 1.8): e.g.
        // width 0.6 and height 2.0 counts as big only for a registered namespace.
        if (standing == null || standing.f_20377_ <= 0.6f && !(byStand && standing.f_20378_ > 1.8f)) return;
        // Morphs with their own swimming size are left alone.
        if (morph.getSize(player, Pose.SWIMMING) != null) return;

        // The fit test uses the standing box scaled for the player's current size, not the raw
        // morph size.
        EntityDimensions swim = SizeScale.formScaled(player, standing);

        // Moving is server-only, and skipped while a pending move is queued so the two don't
        // fight; the pose is still reset below.
        if (player.m_9236_() instanceof ServerLevel level && !BigBodies.awaitsMove(player)) {
            // Tries lifts 0.5, 1.0 … 6.0 blocks, which is 12 attempts; the first fitting spot
            // wins, and when none fits the player stays put.
            for (double rise = 0.5; rise <= MOST_LIFT; rise += LIFT_STEP) {
                Vec3 lifted = player.m_20182_().m_82520_(0, rise, 0);
                if (AkumaRoom.fits(level, player, swim, lifted)) {
                    player.m_6021_(lifted.f_82479_, lifted.f_82480_, lifted.f_82481_);
                    break;
                }
            }
        }
        // Runs even when no lift was found, so the swimming pose is always dropped, keeping
        // crouching when the player is sneaking.
        player.m_20124_(player.m_6144_() ? Pose.CROUCHING : Pose.STANDING);
    }
}
