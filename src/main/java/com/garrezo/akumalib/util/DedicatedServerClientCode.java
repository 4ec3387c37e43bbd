/*
 * empties listed client-only methods of base mod classes so a dedicated server can load those
 * classes, and reports which listed entries the base mod no longer has. strip works on a ClassNode
 * a caller has already parsed and passes in with its class name, while missing reads each listed
 * class itself through a ClassLoader. both look methods up through find, which matches a method's
 * name followed by its JVM descriptor, the same form the METHODS values use, so an entry matches
 * only when name and descriptor agree exactly.
 */
package com.garrezo.akumalib.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * client only methods of base mod classes, emptied so a dedicated server can load those classes, and a check that the base mod still has them
 */
public final class DedicatedServerClientCode {

    private static final String PACKETS = "xyz.pixelatedw.mineminenomi.packets.server.";
    /**
     * a method name joined directly to its JVM descriptor, the form find compares against; every
     * listed descriptor ends in V, which the bare RETURN written by strip needs.
     */
    private static final String HANDLE = "handle(Lnet/neoforged/neoforge/network/handling/ClientPayloadContext;)V";
    /**
     * only a descriptor with no name, so the entries below prefix it with the method name.
     */
    private static final String LAYERS = "(Lnet/minecraft/client/renderer/entity/EntityRendererProvider$Context;Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;)V";

    /**
     * keys are dotted class names, which missing turns into slash paths to find the class file;
     * Map.ofEntries fails at class initialisation on a duplicate key and has no fixed iteration
     * order, so the order of missing's result is not fixed either.
     */
    public static final Map<String, List<String>> METHODS = Map.ofEntries(
            Map.entry(PACKETS + "SAddScreenShaderPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "SRemoveScreenShaderPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "SSetRogueModePacket", List.of(HANDLE)),
            Map.entry(PACKETS + "SUpdateCombatStatePacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ability.SSetCombatBarPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ability.SToggleCombatModePacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ability.SToggleDrumsOfLiberationSoundPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ability.STriggerAbilityUseEventsPacket", List.of(HANDLE, "lambda$handle$1(Lnet/minecraft/client/player/LocalPlayer;Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;)V")),
            Map.entry(PACKETS + "ability.SUnlockAbilityNodePacket", List.of(HANDLE)),
            Map.entry(PACKETS + "entity.SCarryEntityPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "entity.SSyncCameraLockPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "quest.SFinishObjectivePacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenAbilitySelectionScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenAbilityTreeScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenChallengesScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenCharacterCreatorScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenCreateCrewScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenCrewScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenEncyclopediaScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenJollyRogerEditorScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenQuestTrackerScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenTraderScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SOpenWantedPosterScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SUpdateOPBossEventPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.SUpdateRogueStateEventPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.dialogues.SOpenBarkeeperDialogueScreenPacket", List.of(HANDLE)),
            Map.entry(PACKETS + "ui.dialogues.SOpenTrainerDialogueScreenPacket", List.of(HANDLE)),
            Map.entry("xyz.pixelatedw.mineminenomi.morphs.doru.CandleChampionMorphInfo", List.of("addLayers" + LAYERS)),
            Map.entry("xyz.pixelatedw.mineminenomi.morphs.gasu.ShinokuniMorphInfo", List.of("addLayers" + LAYERS)),
            Map.entry("xyz.pixelatedw.mineminenomi.morphs.hitodaibutsu.HitoDaibutsuMorphInfo", List.of("addLayers" + LAYERS)),
            Map.entry("xyz.pixelatedw.mineminenomi.morphs.mini.MiniMorphInfo", List.of("addLayers" + LAYERS)),
            Map.entry("xyz.pixelatedw.mineminenomi.morphs.toriphoenix.PhoenixFlyMorphInfo", List.of("addLayers" + LAYERS)),
            Map.entry("xyz.pixelatedw.mineminenomi.morphs.yomi.YomiMorphInfo", List.of("addArmorLayer(Lnet/minecraft/client/renderer/entity/EntityRendererProvider$Context;Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;)V")),
            Map.entry("xyz.pixelatedw.mineminenomi.morphs.zoumammoth.MammothHeavyMorphInfo", List.of("postRenderCallback(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;Lcom/mojang/blaze3d/vertex/PoseStack;F)V")));

    private DedicatedServerClientCode() {
    }

    /** replaces the body of each listed method of the class with a bare return */
    public static void strip(String className, ClassNode cn) {
        // a class with no entry gets an empty list and passes through unchanged.
        for (String ref : METHODS.getOrDefault(className, List.of())) {
            MethodNode method = find(cn, ref);
            if (method == null) {
                // a method that is not found is logged and skipped, so the other listed methods of
                // the class are still emptied.
                LogManager.getLogger("AkumaLib").warn("AkumaLib: {}.{} is gone from the base mod, a dedicated server may not start", className, ref);
                continue;
            }
            // the old instructions and their labels are dropped; try-catch blocks, the local
            // variable table and its annotations refer to those labels, so they are cleared with
            // them.
            method.instructions.clear();
            method.instructions.add(new InsnNode(Opcodes.RETURN));
            method.tryCatchBlocks.clear();
            method.localVariables = null;
            method.visibleLocalVariableAnnotations = null;
            method.invisibleLocalVariableAnnotations = null;
            // a bare RETURN uses no operand stack.
            method.maxStack = 0;
            // argument slots including the implicit this, which static methods lack
            method.maxLocals = Type.getArgumentsAndReturnSizes(method.desc) >> 2;
            // for a static method with two object arguments the packed argument size is 3, and
            // dropping the this slot leaves 2.
            if ((method.access & Opcodes.ACC_STATIC) != 0) method.maxLocals--;
        }
    }

    /** the listed classes and methods that the base mod no longer has */
    public static List<String> missing(ClassLoader loader) throws IOException {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> target : METHODS.entrySet()) {
            // a class that is not found gives a null stream, which try-with-resources accepts
            // without closing; the class name alone is then reported instead of each of its
            // methods.
            try (InputStream in = loader.getResourceAsStream(target.getKey().replace('.', '/') + ".class")) {
                if (in == null) { result.add(target.getKey()); continue; }
                ClassNode cn = new ClassNode();
                // SKIP_CODE leaves out method bodies, since only names and descriptors are
                // compared.
                new ClassReader(in).accept(cn, ClassReader.SKIP_CODE);
                for (String ref : target.getValue()) {
                    if (find(cn, ref) == null) result.add(target.getKey() + "." + ref);
                }
            }
        }
        return result;
    }

    /**
     * returns the first method whose name followed by its descriptor equals ref, or null when none
     * does, by a linear scan over every method of the class.
     */
    private static MethodNode find(ClassNode cn, String ref) {
        for (MethodNode mn : cn.methods) {
            if ((mn.name + mn.desc).equals(ref)) return mn;
        }
        return null;
    }
}
