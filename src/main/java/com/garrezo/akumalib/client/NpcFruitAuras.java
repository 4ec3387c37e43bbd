/*
 * Draws a faint ring of fruit-coloured dust around mobs near the local player, on the client only.
 * After every client tick it walks the rendered entities and keeps only visible mobs within range.
 * It keeps a random share of those, asks NpcFruitAura which fruit type marks each mob, and emits
 * one particle per chosen mob. The dust options are built once per fruit type and reused from an
 * EnumMap.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.util.NpcFruitAura;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

import xyz.pixelatedw.mineminenomi.api.enums.FruitType;

/**
 * A fruit-coloured aura of dust particles around marked NPCs near the local player.
 * Client-only and cosmetic only.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class NpcFruitAuras {

    /** Only mobs within this many blocks of the local player get the aura. */
    private static final double RANGE = 24.0D;

    /** Fraction of eligible mobs emitting each tick, so density stays sparse. */
    private static final float CHANCE = 0.3F;

    /** Dust speck size. */
    private static final float SPECK = 0.9F;

    /** Cached dust per fruit type, computed once from the type's colour. */
    private static final Map<FruitType, DustParticleOptions> DUST = new EnumMap<>(FruitType.class);

    private NpcFruitAuras() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // Nothing is drawn without a level and a player, or while the game is paused. This also
        // guarantees mc.player is non-null for the distance check below.
        if (level == null || mc.f_91074_ == null || mc.m_91104_()) {
            return;
        }
        RandomSource random = level.f_46441_;

        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof Mob mob)) {
                continue;
            }
            // The random roll comes first, so about 70% of mobs skip the distance work. Range is
            // compared squared, 24 * 24 = 576, which avoids a square root.
            if (random.m_188501_() >= CHANCE || mob.m_20145_()
                    || mob.m_20280_(mc.f_91074_) > RANGE * RANGE) {
                continue;
            }

            // Unmarked mobs yield null and emit nothing.
            FruitType type = NpcFruitAura.mark(mob);
            if (type == null) {
                continue;
            }

            // A random point on a ring around the body at a random height, drifting slowly upward.
            double radius = mob.m_20205_() * 0.5D + 0.3D;
            // The angle is uniform over a full turn. The radius is half the width plus 0.3, so a
            // mob 0.6 wide gets a ring of radius 0.6.
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // The only velocity is 0.02 upward, so the particle drifts up without spreading out.
            level.m_7106_(DUST.computeIfAbsent(type, NpcFruitAuras::dust),
                    mob.m_20185_() + Math.cos(angle) * radius,
                    mob.m_20186_() + random.m_188500_() * mob.m_20206_(),
                    mob.m_20189_() + Math.sin(angle) * radius,
                    0.0D, 0.02D, 0.0D);
        }
    }

    private static DustParticleOptions dust(FruitType type) {
        // A fruit type with no colour falls back to white.
        Integer colour = type.getColor().m_126665_();
        int rgb = colour == null ? 0xFFFFFF : colour;
        return new DustParticleOptions(
                new Vector3f(((rgb >> 16) & 0xFF) / 255.0F, ((rgb >> 8) & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F),
                SPECK);
    }
}
