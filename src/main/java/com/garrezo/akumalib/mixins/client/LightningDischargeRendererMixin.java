package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.renderers.entities.LightningDischargeRenderer;

/**
 * {@link LightningDischargeRenderer} keeps its bolts in a single list, but one
 * renderer instance is shared by every entity of the type, so the bolts of one
 * discharge show up on the others too. Each entity gets its own list instead.
 */
@Mixin(value = LightningDischargeRenderer.class, remap = false)
public abstract class LightningDischargeRendererMixin {

    /**
     * The shared list, still used while the client fix is off.
     */
    @Shadow
    private List<LightningDischargeEntity.LightningPropieties> entities;

    /** The bolt list of every rendered entity, weakly keyed so removed entities are dropped. */
    @Unique
    private final Map<LightningDischargeEntity, List<LightningDischargeEntity.LightningPropieties>> akumalib$bolts =
            new WeakHashMap<>();

    /**
     * Every read of the entities field inside render is redirected, so the whole method works on
     * one entity's list.
     */
    @Redirect(method = "render(Lxyz/pixelatedw/mineminenomi/entities/LightningDischargeEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "FIELD", target = "Lxyz/pixelatedw/mineminenomi/renderers/entities/LightningDischargeRenderer;entities:Ljava/util/List;", opcode = Opcodes.GETFIELD, remap = false), remap = true)
    private List<LightningDischargeEntity.LightningPropieties> akumalib$itsOwnBolts(LightningDischargeRenderer renderer,
            LightningDischargeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // With the fix off, all entities share the single list again.
        if (!BaseModClientFixes.clientState) return this.entities;
        // A new entity gets an empty list on first render. Later frames reuse that same list, so
        // its bolts stay its own.
        return this.akumalib$bolts.computeIfAbsent(entity, discharge -> new ArrayList<>());
    }
}
