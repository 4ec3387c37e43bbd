/*
 * Describes a player-shaped morph whose body is scaled evenly by one factor. The hitbox, eye
 * height, shadow, render scale and camera zoom are all worked out from `scale`. For example, at
 * scale 2 the standing box is 1.2 by 3.6 and the eyes sit at 3.24. The display name is taken from
 * the ability core that `owner` supplies. Mounting is allowed only at scale 1 or below, unless
 * `mountsAtAnySize()` is chained after the constructor.
 */
package com.garrezo.akumalib.api.morph;

import com.google.common.collect.ImmutableMap;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class MatterBodyMorphInfo extends MorphInfo {
   protected final float scale;
   private final Function<LivingEntity, ResourceLocation> skin;
   private final Supplier<? extends AbilityCore<?>> owner;
   private final EntityDimensions standing;
   private final EntityDimensions crouching;
   private boolean mountsAtAnySize;

   public MatterBodyMorphInfo(float scale, Function<LivingEntity, ResourceLocation> skin, Supplier<? extends AbilityCore<?>> owner) {
      this.scale = scale;
      this.skin = skin;
      this.owner = owner;
      // Uses the player box sizes (0.6 wide, 1.8 standing, 1.5 crouching) multiplied by `scale`.
      // The boxes are built once here, so `getSizes` returns these same instances on every call.
      this.standing = EntityDimensions.m_20395_(0.6F * scale, 1.8F * scale);
      this.crouching = EntityDimensions.m_20395_(0.6F * scale, 1.5F * scale);
   }

   /**
    * Returns `this` so it can be chained onto the constructor. Once the flag is set, nothing
    * clears it.
    */
   public MatterBodyMorphInfo mountsAtAnySize() {
      this.mountsAtAnySize = true;
      return this;
   }

   public float getScale() {
      return this.scale;
   }

   @Nullable
   public ResourceLocation getTexture(LivingEntity entity) {
      // The skin function runs only when the entity's level is client-side. On the server the
      // texture is null.
      return entity.m_9236_().m_5776_() ? this.skin.apply(entity) : null;
   }

   @OnlyIn(Dist.CLIENT)
   public void preRenderCallback(LivingEntity entity, LivingEntityRenderer<?, ?> renderer, PoseStack stack, float partialTick) {
      stack.m_85841_(this.scale, this.scale, this.scale);
   }

   public Component getDisplayName() {
      return this.owner.get().getLocalizedName();
   }

   public float getEyeHeight(LivingEntity entity) {
      // Passes scaled player eye heights to `MorphEyes.of`. Poses other than standing and
      // crouching get `MorphEyes.OWN`.
      return MorphEyes.of(entity, 1.62F * this.scale, 1.27F * this.scale);
   }

   public float getShadowSize() {
      return 0.5F * this.scale;
   }

   public Map<Pose, EntityDimensions> getSizes() {
      // Only the standing and crouching poses are mapped. No other pose has an entry here.
      return ImmutableMap.<Pose, EntityDimensions>builder().put(Pose.STANDING, this.standing).put(Pose.CROUCHING, this.crouching).build();
   }

   public boolean isPartial() {
      return false;
   }

   public boolean canMount() {
      // For example, scale 1.5 can mount only if `mountsAtAnySize` was set, while scale 0.5 can
      // always mount.
      return this.mountsAtAnySize || this.scale <= 1.0F;
   }

   public double getCameraZoom(LivingEntity entity) {
      // Above scale 1, zoom grows in a straight line with scale, so scale 2 gives 2.4. At scale 1
      // or below, the base `MorphInfo` zoom is used.
      return this.scale <= 1.0F ? super.getCameraZoom(entity) : 1.2D * this.scale;
   }
}
