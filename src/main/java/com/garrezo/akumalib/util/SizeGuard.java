package com.garrezo.akumalib.util;

import com.garrezo.akumalib.events.SizeProjectiles;
import com.garrezo.akumalib.mixins.GameTestTickerAccessor;
import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.gametest.framework.GameTestTicker;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/**
 * Reports ability hits that did not go through the size path.
 *
 * Every ability hit by a living attacker must have been marked by the size path in
 * the same tick, unless the ability is exempt or the hit comes from a marked
 * projectile. The guard switches on by itself on game-test servers only. Offenders
 * in the namespaces of {@link #STRICT} (set with
 * {@code -Dakumalib.sizeGuard.strict=...}) also fail the test they hit in. On stop,
 * the report is written to {@code size-guard.txt}.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SizeGuard {

    private SizeGuard() {}

    /** the namespaces whose offenders fail their test instead of only being reported */
    public static final Set<String> STRICT = new HashSet<>(List.of(
            System.getProperty("akumalib.sizeGuard.strict", "akumalib").split(",")));

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Volatile so a change made by setOn is seen by every thread reading isOn.
     */
    private static volatile boolean on;

    /** the tick the marks belong to — marks from another tick are stale */
    private static long markTick = Long.MIN_VALUE;

    /** abilities marked by the size path during {@link #markTick} */
    private static final Set<ResourceLocation> MARKED = new HashSet<>();

    /** ability -> tests in which it hit unmarked */
    private static final Map<String, Set<String>> OFFENDERS = new TreeMap<>();

    @Nullable private static MinecraftServer server;

    public static boolean isOn() { return on; }

    public static void setOn(boolean value) { on = value; }

    /** Marks the ability as having gone through the size path in the current tick. */
    public static void mark(@Nullable AbilityCore<?> ability) {
        if (!on || ability == null || server == null) return;
        // a new tick drops the marks of the previous one
        long tick = server.m_129921_();
        if (tick != markTick) {
            MARKED.clear();
            markTick = tick;
        }
        MARKED.add(ability.getRegistryKey());
    }

    private static boolean marked(AbilityCore<?> ability) {
        return server != null
                && server.m_129921_() == markTick
                && MARKED.contains(ability.getRegistryKey());
    }

    public static Map<String, Set<String>> offenders() { return OFFENDERS; }

    @SubscribeEvent
    public static void onStarting(ServerStartingEvent event) {
        server = event.getServer();
        // The guard switches on only for game-test servers; any other server leaves it off, even
        // if setOn set it before.
        on = event.getServer() instanceof GameTestServer;
        OFFENDERS.clear();
        // Both reports start empty for each server start.
        AbilityContext.grownInTests().clear();
        if (on) {
            LOGGER.info("[SIZE-GUARD] on; offenders fail their test for {}, reported only for the others", STRICT);
        }
    }

    /** Lowest priority, so the check runs after the other listeners. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHit(LivingAttackEvent event) {
        // a failing check is only logged, never passed on to the hit
        try {
            check(event);
        } catch (Exception e) {
            LOGGER.warn("[SIZE-GUARD] check failed: {}", e.toString());
        }
    }

    private static void check(LivingAttackEvent event) {
        if (!on || !(event.getSource() instanceof AbilityDamageSource aas) || event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        AbilityCore<?> ability = aas.getAbilityCore();
        // only hits by a living attacker count
        if (ability == null || !(aas.m_7639_() instanceof LivingEntity)) return;
        if (marked(ability) || AkumaSize.isExempt(ability)) return;
        // a projectile is judged by its own mark
        if (aas.m_7640_() instanceof NuProjectileEntity npe
                && SizeProjectiles.isMarked(npe)) return;

        String name = String.valueOf(ability.getRegistryKey());
        GameTestInfo info = testAt(event.getEntity());
        String where = info == null ? "outside any test" : info.m_127633_();
        // The warning is logged only the first time an ability offends in a given test.
        if (OFFENDERS.computeIfAbsent(name, k -> new TreeSet<>()).add(where)) {
            LOGGER.warn("[SIZE-GUARD] {} hit {} without the size path (attacker {}), in {}",
                    name, event.getEntity().m_6095_().m_20675_(),
                    aas.m_7639_().m_6095_().m_20675_(), where);
        }
        // a strict namespace fails the test it hit in, if that test has not failed yet
        if (info != null && ability.getRegistryKey() != null
                && STRICT.contains(ability.getRegistryKey().m_135827_()) && !info.m_127641_()) {
            info.m_127622_(new GameTestAssertException(name + " hit without the size path"
                    + " (AkumaSize.hurt / AkumaSize.damage, or a DealDamageComponent)"));
        }
    }

    /**
     * The running game test in the entity's level whose bounds, grown by a block,
     * hold the entity's position, or null.
     */
    @Nullable
    public static GameTestInfo testAt(Entity entity) {
        for (GameTestInfo info : ((GameTestTickerAccessor) GameTestTicker.f_177648_).akumalib$testInfos()) {
            AABB box = info.m_177484_();
            if (box != null
                    && info.m_127637_() == entity.m_9236_()
                    && box.m_82400_(1).m_82390_(entity.m_20182_())) {
                return info;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // Clearing the server stops mark and marked from reading a stopped server's tick.
        server = null;
    }

    /** Writes the report to size-guard.txt and logs a summary. */
    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        // Nothing is written for servers where the guard was off.
        if (!on) return;
        var lines = new ArrayList<String>();
        lines.add("# Ability hits that did not go through the size path (AkumaLib SizeGuard). Strict namespaces: "
                + STRICT);
        OFFENDERS.forEach((ability, tests) -> lines.add(ability + "\t" + String.join(", ", tests)));
        // the searches grown by the ability context
        lines.add("");
        lines.add("# Searches the ability context grew (#676), half the box across before -> after. A spawn: its type (its ability).");
        AbilityContext.grownInTests().forEach((type, box) -> lines.add(type + "\t" + box));
        try {
            // Written in the working directory, replacing any earlier report.
            Files.write(Path.of("size-guard.txt"), lines);
        } catch (Exception e) {
            LOGGER.warn("[SIZE-GUARD] could not write size-guard.txt: {}", e.toString());
        }
        LOGGER.info("[SIZE-GUARD] {} abilities hit without the size path: {}", OFFENDERS.size(), OFFENDERS.keySet());
        LOGGER.info("[SIZE-GUARD] {} abilities or spawns had searches grown by the ability context (#676)",
                AbilityContext.grownInTests().size());
    }

}
