/*
 * Keeps, per target model class, a table from the zero-based index of each addBox call in
 * createBodyLayer to an extra grow amount. A HEAD hook resets a static counter, and each addBox
 * call reads and increments it to find its entry, replacing the CubeDeformation argument with a
 * grown one when the clothes fix is on. Reordering addBox calls in a model shifts which cubes
 * grow.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import java.lang.invoke.MethodHandles;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.models.armors.AceHatModel;
import xyz.pixelatedw.mineminenomi.models.armors.BicorneModel;
import xyz.pixelatedw.mineminenomi.models.armors.SengokuHatModel;
import xyz.pixelatedw.mineminenomi.models.armors.WhiteWalkieCoatModel;
import xyz.pixelatedw.mineminenomi.models.armors.WizardHatModel;
import xyz.pixelatedw.mineminenomi.models.armors.WootzArmorModel;

// Grows chosen cubes of MMN's armor models slightly, by their order of
// addBox calls in createBodyLayer, so overlapping faces sit apart.
@Mixin(value = { BicorneModel.class, WootzArmorModel.class, AceHatModel.class, WhiteWalkieCoatModel.class,
        SengokuHatModel.class, WizardHatModel.class }, remap = false)
public abstract class ClothCubesMixin {

    // Gives every listed cube index the same amount; a repeated index just overwrites itself.
    @Unique
    private static Map<Integer, Float> grow(float by, int... cubes) {
        Map<Integer, Float> ret = new HashMap<>();
        for (int cube : cubes) {
            ret.put(cube, by);
        }
        return ret;
    }

    // For WootzArmorModel, cubes 2 and 8 grow by 0.01 and cubes 3 and 9 by 0.02; any index not
    // listed keeps its deformation.
    @Unique
    private static final Map<Class<?>, Map<Integer, Float>> GROWN = Map.of(
            BicorneModel.class, grow(0.01F, 4, 6, 7, 8, 9, 15, 16, 17, 18, 19, 20, 22, 23, 26, 28, 30, 34, 36),
            WootzArmorModel.class, Map.of(
                    2, 0.01F, 8, 0.01F, 3, 0.02F, 9, 0.02F),
            AceHatModel.class, grow(0.01F, 6, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 31),
            WhiteWalkieCoatModel.class, grow(0.01F, 2, 3, 7),
            SengokuHatModel.class, Map.of(
                    6, 0.01F, 7, 0.02F, 8, 0.02F),
            WizardHatModel.class, Map.of(
                    0, 0.15F));

    // Counts addBox calls within the current createBodyLayer run, starting from 0 each run.
    @Unique
    private static int akumalib$cube;

    @Inject(method = "createBodyLayer", at = @At("HEAD"))
    private static void akumalib$count(CallbackInfoReturnable<LayerDefinition> ci) {
        akumalib$cube = 0;
    }

    // Argument 6 is the CubeDeformation passed to addBox; lookupClass gives the class this code
    // runs in, which selects its row of GROWN.
    @ModifyArg(method = "createBodyLayer", index = 6, at = @At(value = "INVOKE", remap = true, target = "Lnet/minecraft/client/model/geom/builders/CubeListBuilder;addBox(FFFFFFLnet/minecraft/client/model/geom/builders/CubeDeformation;)Lnet/minecraft/client/model/geom/builders/CubeListBuilder;"))
    private static CubeDeformation akumalib$apart(CubeDeformation deformation) {
        // The counter advances even when the fix is off, so indices stay aligned with the addBox
        // order; for WhiteWalkieCoatModel the third call (index 2) gets 0.01.
        Float grown = GROWN.get(MethodHandles.lookup().lookupClass()).get(akumalib$cube++);
        return grown != null && BaseModClientFixes.clothes ? deformation.m_171469_(grown) : deformation;
    }
}
