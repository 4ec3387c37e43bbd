package com.garrezo.akumalib.mixins;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityGroups;

/**
 * Overwrite de los registros de grupos: las mutaciones de las listas compartidas
 * van envueltas en UN lock para que registros desde varios hilos no se pisen.
 */
@Mixin(value = AbilityGroups.class, remap = false)
public abstract class AbilityGroupsMixin {

    /**
     * One static lock guards all four shared collections, so ALL_IDS and ALL_STRING_IDS stay
     * index-aligned with each other.
     */
    @Unique
    private static final Object akumalib$lock = new Object();

    @Shadow @Final private static List<ResourceLocation> FRUIT_GROUPS;
    @Shadow @Final private static HashMap<ResourceLocation, Set<RegistryObject<? extends AbilityCore<?>>>> STANDLONE_GROUPS;
    @Shadow @Final private static List<ResourceLocation> ALL_IDS;
    @Shadow @Final private static List<String> ALL_STRING_IDS;

    /**
     * @reason registro sincronizado — ver comentario de clase.
     */
    @Overwrite
    public static void addFruitGroup(ResourceLocation groupId) {
        // All three adds happen under the lock, so a reader holding the lock never sees an id in
        // one list but not the next.
        synchronized (akumalib$lock) {
            FRUIT_GROUPS.add(groupId);
            ALL_IDS.add(groupId);
            ALL_STRING_IDS.add(groupId.toString());
        }
    }

    /**
     * @reason registro sincronizado — ver comentario de clase.
     */
    @Overwrite
    public static void addStandaloneGroup(ResourceLocation groupId,
                                          Set<RegistryObject<? extends AbilityCore<?>>> abilities) {
        synchronized (akumalib$lock) {
            // Putting an existing groupId replaces its set, but the id is still appended again to
            // both id lists.
            STANDLONE_GROUPS.put(groupId, abilities);
            ALL_IDS.add(groupId);
            ALL_STRING_IDS.add(groupId.toString());
        }
    }
}
