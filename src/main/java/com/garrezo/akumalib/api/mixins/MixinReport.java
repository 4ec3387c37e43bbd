/*
 * Tracks mixin handlers marked `require = 0` and reports those that are not among the merged
 * methods their target calls. shouldApplyMixin records each allowed mixin and target pair, or
 * leaves a mixin out when the mod listed for it is loaded. postApply keeps the transformed class
 * node of targets whose mixin has optional handlers. log and missing run collect, which loads each
 * target, scans its calls once and builds Missing entries. Handlers carrying Protection are logged
 * as errors and the rest as warnings.
 */
package com.garrezo.akumalib.api.mixins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraftforge.fml.loading.LoadingModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.Annotations;

// Mixin config plugin that keeps track of the optional (`require = 0`) handlers and
// reports the ones whose target does not call them.
public final class MixinReport implements IMixinConfigPlugin {

    private static final Logger LOGGER = LogManager.getLogger("AkumaLib");
    /**
     * Compared with annotation descriptors in protects; Protection has CLASS retention, so it
     * appears among invisible annotations.
     */
    private static final String PROTECTION = Type.getDescriptor(Protection.class);

    /**
     * A null protects marks an ordinary optional injection and a non-null one a protection.
     */
    public record Missing(String mixin, String handler, String target, @Nullable String protects) {

        private String line() {
            // Keeps only the simple mixin name: mixin "a.b.FooMixin", handler "onTick", target
            // "net.X" and no protection give "FooMixin.onTick in net.X".
            return mixin.substring(mixin.lastIndexOf('.') + 1) + "." + handler + " in "
                    + target + (protects == null ? "" : ": " + protects);
        }
    }

    // "mixin|target" for every mixin allowed to apply.
    private static final Set<String> DECLARED = ConcurrentHashMap.newKeySet();

    /**
     * Caches the require = 0 methods per mixin class name; an unreadable mixin caches an empty
     * list, so its error is logged once.
     */
    private static final Map<String, List<MethodNode>> OPTIONAL = new ConcurrentHashMap<>();
    /**
     * Holds a target's class node only until called scans it and removes it.
     */
    private static final Map<String, ClassNode> TARGETS = new ConcurrentHashMap<>();
    // target -> (mixin -> the merged handlers the target calls)
    private static final Map<String, Map<String, Set<String>>> CALLED = new ConcurrentHashMap<>();
    // Mixins left out when the given mod is loaded, since it replaces the same code.
    private static final Map<String, String> LEFT_TO = Map.of(
            "com.garrezo.akumalib.mixins.CEquipAbilityPacketMixin", "minemineextraslots");
    // Mixins left out this run.
    private static final Set<String> LEFT_OUT = ConcurrentHashMap.newKeySet();

    // Records every mixin allowed to apply, so its optional handlers can be checked later.
    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // A mixin left out here never enters DECLARED, so its handlers are never reported as
        // missing.
        String doctrine = LEFT_TO.get(mixinClassName);
        if (doctrine != null && isLoaded(doctrine)) {
            LEFT_OUT.add(mixinClassName);
            LOGGER.info("AkumaLib: {} left out, {} replaces the same code", mixinClassName, doctrine);
            return false;
        }
        // collect splits this entry at the first '|' to recover the mixin and the target.
        DECLARED.add(mixinClassName + "|" + targetClassName);
        return true;
    }

    /** The mod that replaces this mixin when it is loaded, or null if there is none. */
    public static @Nullable String leftOutFor(String mixinClassName) {
        return LEFT_TO.get(mixinClassName);
    }

    /** Mixins left out this run. */
    public static Set<String> leftOut() {
        // Returns a snapshot that callers cannot change.
        return Set.copyOf(LEFT_OUT);
    }

    private static boolean isLoaded(String modId) {
        var mods = LoadingModList.get();
        // A null mod list counts as the mod not being loaded.
        return mods != null && mods.getModFileById(modId) != null;
    }

    /** Keeps the target of every mixin with optional handlers, to check later which handlers it calls. */
    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        // This call also fills the OPTIONAL cache for the mixin; a later put for the same target
        // replaces the earlier node.
        if (!optionalHandlers(mixinClassName).isEmpty()) {
            TARGETS.put(targetClassName, targetClass);
        }
    }

    private static List<MethodNode> optionalHandlers(String mixinClassName) {
        // The bytecode of each mixin is read once, on its first lookup.
        return OPTIONAL.computeIfAbsent(mixinClassName, name -> {
            ClassNode node;
            try {
                node = MixinService.getService().getBytecodeProvider().getClassNode(name);
            } catch (ClassNotFoundException | IOException e) {
                LOGGER.error("AkumaLib: cannot read mixin {}", name, e);
                return List.of();
            }
            List<MethodNode> handlers = new ArrayList<>();
            for (MethodNode method : node.methods) {
                if (method.visibleAnnotations == null) continue;
                // A method qualifies if any visible annotation has require equal to 0; the
                // comparison also gives false when require is absent.
                if (method.visibleAnnotations.stream().anyMatch(
                        annotation -> Integer.valueOf(0).equals(Annotations.getValue(annotation, "require")))) {
                    handlers.add(method);
                }
            }
            return handlers;
        });
    }

    // The merged handlers the target actually calls, grouped by the mixin they came from.
    private static Map<String, Set<String>> called(String targetClassName) {
        // remove makes the scan happen once per target; later calls return the result stored in
        // CALLED, and a target never seen by postApply yields an empty map.
        ClassNode target = TARGETS.remove(targetClassName);
        if (target != null) {
            Set<String> invoked = new HashSet<>();
            for (MethodNode method : target.methods) {
                for (AbstractInsnNode instruction : method.instructions) {
                    // Only call names are kept, not owners or descriptors, so any call with a
                    // matching name counts.
                    if (instruction instanceof MethodInsnNode call) invoked.add(call.name);
                }
            }
            Map<String, Set<String>> owners = new HashMap<>();
            for (MethodNode method : target.methods) {
                // The MixinMerged "mixin" value names the mixin class, which is the key collect
                // looks up.
                AnnotationNode marker = Annotations.getVisible(method, MixinMerged.class);
                if (marker != null && invoked.contains(method.name)) {
                    owners.computeIfAbsent(Annotations.getValue(marker, "mixin"), name -> new HashSet<>())
                            .add(method.name);
                }
            }
            CALLED.put(targetClassName, owners);
        }
        return CALLED.getOrDefault(targetClassName, Map.of());
    }

    /** Logs the optional injections that did not apply. */
    public static void log() {
        List<Missing> missing = new ArrayList<>();
        // A mixin declared for two targets has its handlers counted once per target.
        int checked = collect(missing);
        List<Missing> protections = missing.stream().filter(m -> m.protects() != null).toList();
        if (!protections.isEmpty()) {
            LOGGER.error("==================================================================");
            LOGGER.error("AkumaLib: {} PROTECTION(S) DID NOT APPLY. The game runs, but what follows is OPEN.", protections.size());
            LOGGER.error("This version of Mine Mine no Mi is probably not one this AkumaLib was checked against: update it.");
            protections.forEach(m -> LOGGER.error("  MISSING PROTECTION: {}", m.line()));
            LOGGER.error("==================================================================");
        }
        missing.stream().filter(m -> m.protects() == null)
                .forEach(m -> LOGGER.warn("AkumaLib: optional injection did not apply: {}", m.line()));
        // The all-applied summary appears only when nothing at all is missing.
        if (missing.isEmpty()) {
            LOGGER.info("AkumaLib: all {} optional mixin injections applied", checked);
        }
    }

    /** The optional injections that did not apply. */
    public static List<Missing> missing() {
        List<Missing> missing = new ArrayList<>();
        collect(missing);
        return missing;
    }

    /**
     * Synchronized so that two reports never scan targets at the same time.
     */
    private static synchronized int collect(List<Missing> missing) {
        int checked = 0;
        for (String entry : DECLARED) {
            String mixin = entry.substring(0, entry.indexOf('|'));
            String target = entry.substring(entry.indexOf('|') + 1);
            List<MethodNode> handlers = optionalHandlers(mixin);
            if (handlers.isEmpty()) continue;
            checked += handlers.size();
            // Loading the target first lets the mixin transformer process it, so postApply can
            // store its node before called reads TARGETS.
            load(target);
            Set<String> called = called(target).getOrDefault(mixin, Set.of());
            for (MethodNode handler : handlers) {
                // A merged name matches if it equals the handler name or ends in "$" plus it, so
                // "prefix$onTick" matches handler onTick.
                if (called.stream().noneMatch(name -> name.equals(handler.name) || name.endsWith("$" + handler.name))) {
                    missing.add(new Missing(mixin, handler.name, target, protects(handler)));
                }
            }
        }
        return checked;
    }

    private static void load(String className) {
        try {
            // Passing false loads the class without running its static initialisers.
            Class.forName(className, false, MixinReport.class.getClassLoader());
        } catch (ReflectiveOperationException | LinkageError e) {
            // A failed load is logged only at debug; its handlers then show as missing.
            LOGGER.debug("AkumaLib: mixin target {} did not load", className, e);
        }
    }

    private static @Nullable String protects(MethodNode handler) {
        // A handler with no invisible annotations has no Protection mark, so it is reported as a
        // warning.
        if (handler.invisibleAnnotations == null) return null;
        for (AnnotationNode annotation : handler.invisibleAnnotations) {
            if (PROTECTION.equals(annotation.desc)) return Annotations.getValue(annotation, "value");
        }
        return null;
    }

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        // Null asks Mixin to use its default reference map.
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null means this plugin adds no mixins beyond the config's list.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
