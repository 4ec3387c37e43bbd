/*
 * Defines and poses a two-stalk antennae mesh that is drawn over a humanoid model. createLayer
 * builds the part tree on a 16 by 16 texture: an empty head holding two mirrored stalks, each with
 * a ball at its tip. The constructor looks those parts up by name. Posing goes only through pose,
 * which resets the parts, copies the humanoid head and adds sway; the standard animation hook is
 * empty, so callers must call pose before rendering.
 */
package com.garrezo.akumalib.client.race;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * A pair of antennae: a stalk on each side of the head with a ball at its tip. Follows the
 * humanoid model's head and sways with time and walking.
 */
public class AntennaeModel<T extends LivingEntity> extends EntityModel<T> {

	/**
	 * AntennaeLayer reads its baked part tree from the model set under this key.
	 */
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(
			new ResourceLocation("akumalib", "antennae"), "main");

	private final ModelPart root;
	private final ModelPart head;
	private final ModelPart stalkRight;
	private final ModelPart stalkLeft;

	/**
	 * The names looked up here must match the ones given in createLayer.
	 */
	public AntennaeModel(ModelPart root) {
		this.root = root;
		this.head = root.m_171324_("head");
		this.stalkRight = head.m_171324_("stalk_r");
		this.stalkLeft = head.m_171324_("stalk_l");
	}

	public static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition parts = mesh.m_171576_();

		// The head part holds no cubes and only carries the stalks, so copying the humanoid head
		// pose into it moves both stalks with the head.
		PartDefinition head = parts.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);

		// Each stalk tilts outwards from the top of the head; the ball sits at its tip.
		PartDefinition stalkRight = head.m_171599_("stalk_r",
				CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F),
				PartPose.m_171423_(-1.5F, -7.5F, -1.5F, -0.12F, 0.0F, -0.42F));

		// Placed at y -4, the top end of the stalk's 4-high box, with the ball's own 2-high box
		// reaching further up from there.
		stalkRight.m_171599_("ball_r",
				CubeListBuilder.m_171558_().m_171514_(8, 0).m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F),
				PartPose.m_171423_(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		PartDefinition stalkLeft = head.m_171599_("stalk_l",
				CubeListBuilder.m_171558_().m_171514_(4, 0).m_171481_(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F),
				PartPose.m_171423_(1.5F, -7.5F, -1.5F, -0.12F, 0.0F, 0.42F));

		stalkLeft.m_171599_("ball_l",
				CubeListBuilder.m_171558_().m_171514_(0, 5).m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F),
				PartPose.m_171423_(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		return LayerDefinition.m_171565_(mesh, 16, 16);
	}

	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
		// Empty: the parts are posed through pose(...).
	}

	public void pose(HumanoidModel<T> human, T entity, float limbSwing, float limbSwingAmount, float ageInTicks) {
		// Runs on every part of the tree before the += and -= below add to the current rotations,
		// so the sway does not pile up from one call to the next.
		this.root.m_171331_().forEach(ModelPart::m_233569_);

		this.head.m_104315_(human.f_102808_);

		// idle sway, out of phase between the stalks, plus a swing while walking
		float sweep = Mth.m_14089_(limbSwing * 1.3324F) * 0.12F * limbSwingAmount;
		this.stalkRight.f_104205_ += Mth.m_14031_(ageInTicks * 0.09F) * 0.06F - sweep;
		// The idle term is mirrored in sign and shifted by 1.3 in phase, and the walking term is
		// subtracted on the right and added on the left, so the two stalks mirror each other.
		this.stalkLeft.f_104205_ -= Mth.m_14031_(ageInTicks * 0.09F + 1.3F) * 0.06F - sweep;
		this.stalkRight.f_104203_ += sweep * 0.5F;
		this.stalkLeft.f_104203_ += sweep * 0.5F;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
			float red, float green, float blue, float alpha) {
		this.root.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch) {
		this.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
	}
}
