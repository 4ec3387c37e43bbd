/*
 * Builds a layer definition for each of seven mink animals, and create picks one by name. Every
 * builder works the same way: a fresh mesh gets two empty root parts, head and body. Each feature
 * part is then attached under one of those roots or under an earlier feature. A local map from
 * part name to part is used to look up the parents. Each call returns a new layer, so no state is
 * shared between calls or animals. The texture path string is used only in calls to
 * MinkFeaturesModel.slab.
 */
package com.garrezo.akumalib.client.race;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Layer definitions for the mink race's animal features: ears, muzzles, manes and horns hang off an
 * empty {@code head} part, tails off an empty {@code body} part, all on a 64x64 texture.
 */
final class MinkFeaturesShapes {

    /**
     * Holds only static builders, so the private constructor keeps it from being instantiated.
     */
    private MinkFeaturesShapes() {}

    /**
     * Gives the dog two slab ears, a 4x3x3 muzzle box and a two-segment tail.
     */
    static LayerDefinition createDogLayer() {
        String texture = "/assets/akumalib/textures/entity/race/mink_dog_0.png";
        MeshDefinition mesh = new MeshDefinition();
        // The map is a scratch pad for finding parents by name and is never returned. A parent
        // must be put before its child is looked up. A missing key makes get return null, and the
        // chained call on it then fails with a NullPointerException.
        Map<String, PartDefinition> parts = new HashMap<>();
        // The head and body roots carry no boxes and use the PartPose.f_171404_ pose. Every
        // feature below is posed relative to one of them or to another feature.
        parts.put("head", mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("body", mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        // The right and left ears mirror each other. The pose's first and last values flip sign
        // (-2.4 vs 2.4, -0.22 vs 0.22), the slab arguments stay the same, and only the texture
        // coordinates differ (0,0 vs 8,0).
        parts.put("ear_r", parts.get("head").m_171599_("ear_r",
                MinkFeaturesModel.slab(texture, 0, 0, -1.5f, -4f, -0.5f, 3, 4, 1),
                PartPose.m_171423_(-2.4f, -7.5f, 0.5f, 0f, 0f, -0.22f)));
        parts.put("ear_l", parts.get("head").m_171599_("ear_l",
                MinkFeaturesModel.slab(texture, 8, 0, -1.5f, -4f, -0.5f, 3, 4, 1),
                PartPose.m_171423_(2.4f, -7.5f, 0.5f, 0f, 0f, 0.22f)));
        parts.put("muzzle", parts.get("head").m_171599_("muzzle",
                CubeListBuilder.m_171558_().m_171514_(16, 0).m_171481_(-2F, -3.5f, -6.5f, 4F, 3F, 3F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        // tail2 is a child of tail, so its pose is relative to tail. Its z offset of 3.5 sits half
        // a unit short of tail's 4-long box, and its 0.6 tilt adds to the parent's 0.7, giving
        // about 1.3 in total for the second segment.
        parts.put("tail", parts.get("body").m_171599_("tail",
                CubeListBuilder.m_171558_().m_171514_(30, 0).m_171481_(-1F, -1F, 0F, 2F, 2F, 4F),
                PartPose.m_171423_(0f, 10.5f, 1.5f, 0.7f, 0f, 0f)));
        parts.put("tail2", parts.get("tail").m_171599_("tail2",
                CubeListBuilder.m_171558_().m_171514_(42, 0).m_171481_(-1F, -1F, 0F, 2F, 2F, 3F),
                PartPose.m_171423_(0.1f, 0f, 3.5f, 0.6f, 0f, 0f)));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Builds the lion's mane from four boxes around the head, plus slab ears, a small muzzle and a
     * three-segment tail that ends in a wider 2x2x2 box.
     */
    static LayerDefinition createLionLayer() {
        String texture = "/assets/akumalib/textures/entity/race/mink_lion_0.png";
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> parts = new HashMap<>();
        parts.put("head", mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("body", mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        // The side manes are mirrored by box placement rather than by pose, since both poses are
        // zero. The right box starts at -5.25 and the left at 3.25. With a width of 2, they span
        // -5.25 to -3.25 and 3.25 to 5.25.
        parts.put("mane_r", parts.get("head").m_171599_("mane_r",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-5.25F, -9.0F, -3.0F, 2.0F, 10.0F, 8.0F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        parts.put("mane_l", parts.get("head").m_171599_("mane_l",
                CubeListBuilder.m_171558_().m_171514_(20, 0).m_171481_(3.25F, -9.0F, -3.0F, 2.0F, 10.0F, 8.0F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        parts.put("mane_top", parts.get("head").m_171599_("mane_top",
                CubeListBuilder.m_171558_().m_171514_(0, 18).m_171481_(-3.5F, -9.5F, -3.25F, 7.0F, 2.0F, 8.0F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        parts.put("mane_back", parts.get("head").m_171599_("mane_back",
                CubeListBuilder.m_171558_().m_171514_(30, 18).m_171481_(-5F, -10.5F, 3.5F, 10.0F, 10.0F, 2.0F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        // The right ear takes texture 54,18 at the end of the mane row. The left ear starts a new
        // row at 0,30, and the remaining lion parts continue along that row (8,30, 20,30, 34,30,
        // 46,30).
        parts.put("ear_r", parts.get("head").m_171599_("ear_r",
                MinkFeaturesModel.slab(texture, 54, 18, -1.5f, -2f, -0.5f, 3, 2, 1),
                PartPose.m_171423_(-2.5f, -9f, 0f, 0f, 0f, -0.15f)));
        parts.put("ear_l", parts.get("head").m_171599_("ear_l",
                MinkFeaturesModel.slab(texture, 0, 30, -1.5f, -2f, -0.5f, 3, 2, 1),
                PartPose.m_171423_(2.5f, -9f, 0f, 0f, 0f, 0.15f)));
        parts.put("muzzle", parts.get("head").m_171599_("muzzle",
                CubeListBuilder.m_171558_().m_171514_(8, 30).m_171481_(-2F, -3f, -5.5f, 4F, 2F, 2F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        // The tail starts at a tilt of -0.9 and tail2 adds 0.9, so tail2 ends at a net 0. tail3
        // adds no further tilt. Each child's z offset (5.5, then 4.5) is half a unit short of its
        // parent's box length (6, then 5).
        parts.put("tail", parts.get("body").m_171599_("tail",
                CubeListBuilder.m_171558_().m_171514_(20, 30).m_171481_(-0.5F, -0.5f, 0F, 1F, 1F, 6F),
                PartPose.m_171423_(0f, 10.5f, 1.5f, -0.9f, 0f, 0f)));
        parts.put("tail2", parts.get("tail").m_171599_("tail2",
                CubeListBuilder.m_171558_().m_171514_(34, 30).m_171481_(-0.5F, -0.5f, 0F, 1F, 1F, 5F),
                PartPose.m_171423_(0.1f, 0f, 5.5f, 0.9f, 0f, 0f)));
        parts.put("tail3", parts.get("tail2").m_171599_("tail3",
                CubeListBuilder.m_171558_().m_171514_(46, 30).m_171481_(-1F, -1F, 0F, 2F, 2F, 2F),
                PartPose.m_171423_(0.1f, 0f, 4.5f, 0f, 0f, 0f)));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Bunny ears are two-piece slabs. Each ear tilts -0.15, and its tip adds another -0.25, so a
     * tip ends at -0.40 relative to the head. The tail is a single 3x3x3 box.
     */
    static LayerDefinition createBunnyLayer() {
        String texture = "/assets/akumalib/textures/entity/race/mink_bunny_0.png";
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> parts = new HashMap<>();
        parts.put("head", mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("body", mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        // Each ear has a tip part as its child, extending it upward.
        parts.put("ear_r", parts.get("head").m_171599_("ear_r",
                MinkFeaturesModel.slab(texture, 0, 0, -1.5f, -5f, -0.5f, 3, 5, 1),
                PartPose.m_171423_(-1.8f, -7.5f, 0.5f, -0.15f, 0f, -0.12f)));
        parts.put("ear_l", parts.get("head").m_171599_("ear_l",
                MinkFeaturesModel.slab(texture, 8, 0, -1.5f, -5f, -0.5f, 3, 5, 1),
                PartPose.m_171423_(1.8f, -7.5f, 0.5f, -0.15f, 0f, 0.12f)));
        // The tip x offsets are 0.1 and -0.1. These opposite signs follow the ears' own -1.8 and
        // 1.8, so the pair stays mirrored.
        parts.put("tip_r", parts.get("ear_r").m_171599_("tip_r",
                MinkFeaturesModel.slab(texture, 16, 0, -1.5f, -5f, -0.5f, 3, 5, 1),
                PartPose.m_171423_(0.1f, -4.5f, 0f, -0.25f, 0f, 0f)));
        parts.put("tip_l", parts.get("ear_l").m_171599_("tip_l",
                MinkFeaturesModel.slab(texture, 24, 0, -1.5f, -5f, -0.5f, 3, 5, 1),
                PartPose.m_171423_(-0.1f, -4.5f, 0f, -0.25f, 0f, 0f)));
        parts.put("muzzle", parts.get("head").m_171599_("muzzle",
                CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-1F, -3f, -5.5f, 2F, 2F, 2F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        parts.put("tail", parts.get("body").m_171599_("tail",
                CubeListBuilder.m_171558_().m_171514_(40, 0).m_171481_(-1.5F, -1.5f, -1F, 3F, 3F, 3F),
                PartPose.m_171423_(0f, 10f, 2.5f, 0f, 0f, 0f)));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Cat layout: two 3-high slab ears, a 3-wide muzzle and a two-segment tail. The tail starts at
     * a tilt of -0.3 and bends by 1 at tail2, for a net 0.7.
     */
    static LayerDefinition createCatLayer() {
        String texture = "/assets/akumalib/textures/entity/race/mink_cat_0.png";
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> parts = new HashMap<>();
        parts.put("head", mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("body", mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("ear_r", parts.get("head").m_171599_("ear_r",
                MinkFeaturesModel.slab(texture, 0, 0, -1.5f, -3f, -0.5f, 3, 3, 1),
                PartPose.m_171423_(-2.4f, -7.5f, 0.5f, 0f, 0f, -0.2f)));
        parts.put("ear_l", parts.get("head").m_171599_("ear_l",
                MinkFeaturesModel.slab(texture, 8, 0, -1.5f, -3f, -0.5f, 3, 3, 1),
                PartPose.m_171423_(2.4f, -7.5f, 0.5f, 0f, 0f, 0.2f)));
        parts.put("muzzle", parts.get("head").m_171599_("muzzle",
                CubeListBuilder.m_171558_().m_171514_(16, 0).m_171481_(-1.5F, -3f, -5.5f, 3F, 2F, 2F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        parts.put("tail", parts.get("body").m_171599_("tail",
                CubeListBuilder.m_171558_().m_171514_(26, 0).m_171481_(-1F, -1F, 0F, 2F, 2F, 5F),
                PartPose.m_171423_(0f, 10.5f, 1.5f, -0.3f, 0f, 0f)));
        parts.put("tail2", parts.get("tail").m_171599_("tail2",
                CubeListBuilder.m_171558_().m_171514_(40, 0).m_171481_(-1F, -1F, 0F, 2F, 2F, 5F),
                PartPose.m_171423_(0.1f, 0f, 4.5f, 1f, 0f, 0f)));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Uses the same ear and tail layout as the cat, but with ears set at 2.5, a 4-wide muzzle and
     * a third tail segment. The tail tilts are -0.9, +0.5 and +0.2, which sum to -0.2 at tail3.
     */
    static LayerDefinition createJaguarLayer() {
        String texture = "/assets/akumalib/textures/entity/race/mink_jaguar_0.png";
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> parts = new HashMap<>();
        parts.put("head", mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("body", mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("ear_r", parts.get("head").m_171599_("ear_r",
                MinkFeaturesModel.slab(texture, 0, 0, -1.5f, -3f, -0.5f, 3, 3, 1),
                PartPose.m_171423_(-2.5f, -7.5f, 0.5f, 0f, 0f, -0.18f)));
        parts.put("ear_l", parts.get("head").m_171599_("ear_l",
                MinkFeaturesModel.slab(texture, 8, 0, -1.5f, -3f, -0.5f, 3, 3, 1),
                PartPose.m_171423_(2.5f, -7.5f, 0.5f, 0f, 0f, 0.18f)));
        parts.put("muzzle", parts.get("head").m_171599_("muzzle",
                CubeListBuilder.m_171558_().m_171514_(16, 0).m_171481_(-2F, -3f, -5.5f, 4F, 2F, 2F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        parts.put("tail", parts.get("body").m_171599_("tail",
                CubeListBuilder.m_171558_().m_171514_(28, 0).m_171481_(-1F, -1F, 0F, 2F, 2F, 5F),
                PartPose.m_171423_(0f, 10.5f, 1.5f, -0.9f, 0f, 0f)));
        parts.put("tail2", parts.get("tail").m_171599_("tail2",
                CubeListBuilder.m_171558_().m_171514_(42, 0).m_171481_(-1F, -1F, 0F, 2F, 2F, 5F),
                PartPose.m_171423_(0.1f, 0f, 4.5f, 0.5f, 0f, 0f)));
        parts.put("tail3", parts.get("tail2").m_171599_("tail3",
                CubeListBuilder.m_171558_().m_171514_(56, 0).m_171481_(-1F, -1F, 0F, 2F, 2F, 2F),
                PartPose.m_171423_(0.1f, 0f, 4.5f, 0.2f, 0f, 0f)));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Reuses the dog's muzzle box and texture coordinates (16,0), and the bunny's single-box tail
     * with the same box and pose. The ears are set at 2.8 with no z offset, and tilt 0.25 with
     * opposite signs.
     */
    static LayerDefinition createPolarBearLayer() {
        String texture = "/assets/akumalib/textures/entity/race/mink_polar_bear_0.png";
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> parts = new HashMap<>();
        parts.put("head", mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("body", mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("ear_r", parts.get("head").m_171599_("ear_r",
                MinkFeaturesModel.slab(texture, 0, 0, -1.5f, -3f, -0.5f, 3, 3, 1),
                PartPose.m_171423_(-2.8f, -7.5f, 0f, 0f, 0f, -0.25f)));
        parts.put("ear_l", parts.get("head").m_171599_("ear_l",
                MinkFeaturesModel.slab(texture, 8, 0, -1.5f, -3f, -0.5f, 3, 3, 1),
                PartPose.m_171423_(2.8f, -7.5f, 0f, 0f, 0f, 0.25f)));
        parts.put("muzzle", parts.get("head").m_171599_("muzzle",
                CubeListBuilder.m_171558_().m_171514_(16, 0).m_171481_(-2F, -3.5f, -6.5f, 4F, 3F, 3F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        parts.put("tail", parts.get("body").m_171599_("tail",
                CubeListBuilder.m_171558_().m_171514_(30, 0).m_171481_(-1.5F, -1.5f, -1F, 3F, 3F, 3F),
                PartPose.m_171423_(0f, 10f, 2.5f, 0f, 0f, 0f)));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Every bull feature is a plain box, and none is built through MinkFeaturesModel.slab. There
     * are two horns each with a tip, side ears, a 6-wide muzzle, and a thin 7-long tail that ends
     * in a 2x2x2 box.
     */
    static LayerDefinition createBullLayer() {
        String texture = "/assets/akumalib/textures/entity/race/mink_bull_0.png";
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> parts = new HashMap<>();
        parts.put("head", mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        parts.put("body", mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_));
        // Like the lion's manes, the horns mirror by box as well as by pose. The right box runs -4
        // to 0 from its pivot and the left runs 0 to 4, with pivots at -3.5 and 3.5 and tilts of
        // 0.35 and -0.35.
        parts.put("horn_r", parts.get("head").m_171599_("horn_r",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4F, -1F, -1F, 4F, 2F, 2F),
                PartPose.m_171423_(-3.5f, -6.5f, -1f, 0f, 0f, 0.35f)));
        parts.put("horn_l", parts.get("head").m_171599_("horn_l",
                CubeListBuilder.m_171558_().m_171514_(12, 0).m_171481_(0F, -1F, -1F, 4F, 2F, 2F),
                PartPose.m_171423_(3.5f, -6.5f, -1f, 0f, 0f, -0.35f)));
        // Each tip sits at x -3.5 or 3.5 inside its horn's frame, half a unit short of the horn
        // box's 4-unit reach. It adds 0.4 of tilt with the same sign as its horn, giving 0.75 and
        // -0.75 in total.
        parts.put("tip_r", parts.get("horn_r").m_171599_("tip_r",
                CubeListBuilder.m_171558_().m_171514_(24, 0).m_171481_(-0.5F, -3F, -0.5F, 1F, 3F, 1F),
                PartPose.m_171423_(-3.5f, -0.5f, 0f, 0f, 0f, 0.4f)));
        parts.put("tip_l", parts.get("horn_l").m_171599_("tip_l",
                CubeListBuilder.m_171558_().m_171514_(28, 0).m_171481_(-0.5F, -3F, -0.5F, 1F, 3F, 1F),
                PartPose.m_171423_(3.5f, -0.5f, 0f, 0f, 0f, -0.4f)));
        // The ears mirror the same way as the horns. The right box runs -3 to 0 and the left 0 to
        // 3, and the tilts are -0.3 and 0.3.
        parts.put("ear_r", parts.get("head").m_171599_("ear_r",
                CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-3F, -0.5f, -1F, 3F, 1F, 2F),
                PartPose.m_171423_(-3.5f, -5f, 0.5f, 0f, 0f, -0.3f)));
        parts.put("ear_l", parts.get("head").m_171599_("ear_l",
                CubeListBuilder.m_171558_().m_171514_(42, 0).m_171481_(0F, -0.5f, -1F, 3F, 1F, 2F),
                PartPose.m_171423_(3.5f, -5f, 0.5f, 0f, 0f, 0.3f)));
        parts.put("muzzle", parts.get("head").m_171599_("muzzle",
                CubeListBuilder.m_171558_().m_171514_(0, 4).m_171481_(-3F, -3.5f, -6.5f, 6F, 3F, 3F),
                PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f)));
        // The tail drops at -1.2. tail2 sits at 6.5, half a unit short of the tail's 7-long box,
        // and adds no tilt of its own.
        parts.put("tail", parts.get("body").m_171599_("tail",
                CubeListBuilder.m_171558_().m_171514_(18, 4).m_171481_(-0.5F, -0.5f, 0F, 1F, 1F, 7F),
                PartPose.m_171423_(0f, 9.5f, 1.5f, -1.2f, 0f, 0f)));
        parts.put("tail2", parts.get("tail").m_171599_("tail2",
                CubeListBuilder.m_171558_().m_171514_(34, 4).m_171481_(-1F, -1F, 0F, 2F, 2F, 2F),
                PartPose.m_171423_(0.1f, 0f, 6.5f, 0f, 0f, 0f)));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Maps an animal key to its builder, and each call builds a new layer. Keys must match
     * exactly, so any other string, including a different case, reaches default and throws
     * IllegalArgumentException with the key as its message. A null key throws NullPointerException
     * from the string switch.
     */
    static LayerDefinition create(String animal) {
        return switch (animal) {
            case "dog" -> createDogLayer();
            case "lion" -> createLionLayer();
            case "bunny" -> createBunnyLayer();
            case "cat" -> createCatLayer();
            case "jaguar" -> createJaguarLayer();
            case "polar_bear" -> createPolarBearLayer();
            case "bull" -> createBullLayer();
            default -> throw new IllegalArgumentException(animal);
        };
    }
}
