// Stand-in for the base mod's MorphsHandler: after a living entity is drawn, draws each of its active partial morphs: the limb, with
// the morph's texture, and the item held in the limb's main arm (drawing does nothing here).
package xyz.pixelatedw.mineminenomi.handlers.ability;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/**
 * After each living entity is drawn, each non-null partial morph it has active is handed on only
 * if both its texture and its limb renderer are found; one held-item layer is built per limb
 * renderer and cached, then passed with the main-hand item and arm side.
 */
@Mod.EventBusSubscriber(modid = "mineminenomi", value = Dist.CLIENT)
public class MorphsHandler {
    /** The held-item layer of each partial morph's limb renderer. */
    private static final Map<LivingEntityRenderer<?, ?>, ItemInHandLayer<LivingEntity, EntityModel<LivingEntity>>> HELD_ITEM_LAYERS = new HashMap<>();

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity entity = event.getEntity();
        DevilFruitCapability.get(entity).ifPresent(fruit -> {
            for (MorphInfo info : fruit.getActiveMorphs()) {
                if (info != null && info.isPartial()) {
                    renderLimbWithOverlay(info, entity, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void renderLimbWithOverlay(MorphInfo info, LivingEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        ResourceLocation texture = info.getTexture(entity);
        LivingEntityRenderer<?, ?> limb = ModMorphs.Client.PARTIAL_MORPHS_RENDERERS.get(info);
        if (texture == null || limb == null) {
            return;
        }
        ItemInHandLayer<LivingEntity, EntityModel<LivingEntity>> layer = HELD_ITEM_LAYERS.computeIfAbsent(limb, renderer -> new ItemInHandLayer(renderer));
        HumanoidArm arm = entity.m_5737_();
        renderArmWithItem(layer, (EntityModel<? extends LivingEntity>) limb.m_7200_(), entity, entity.m_21205_(),
                arm == HumanoidArm.RIGHT ? ItemDisplayContext.THIRD_PERSON_RIGHT_HAND : ItemDisplayContext.THIRD_PERSON_LEFT_HAND, arm, poseStack, buffer, packedLight);
    }

    public static void renderArmWithItem(ItemInHandLayer<LivingEntity, ? extends EntityModel<LivingEntity>> layer, EntityModel<? extends LivingEntity> limb,
            LivingEntity attacker, ItemStack heldItem, ItemDisplayContext transform, HumanoidArm handSide, PoseStack poseStack,
            MultiBufferSource bufferSource, int combinedLight) {
    }
}
