package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaBody;
import com.garrezo.akumalib.mixins.client.PlayerModelAccessor;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.models.armors.ColaBackpackModel;
import xyz.pixelatedw.mineminenomi.models.armors.MedicBagModel;
import xyz.pixelatedw.mineminenomi.models.armors.TomoeDrumsModel;

/**
 * Long-bodied models for humanoid renderers: lends baked long models in place of
 * plain humanoid and player models, and stretches other models by scaling their
 * parts. {@link #unstretch()} resets the scales afterwards.
 */
public final class LongBodies {

    /**
     * The baked long models for one shape: wide and slim player models, the mob
     * model and the inner and outer armour models.
     */
    private static final class Models {
        final LongPlayerModel<LivingEntity> wide;
        final LongPlayerModel<LivingEntity> slim;
        final LongHumanoidModel<LivingEntity> npc;
        final LongHumanoidModel<LivingEntity> inner;
        final LongHumanoidModel<LivingEntity> outer;

        Models(AkumaBody.Shape shape) {
            this.wide = LongPlayerModel.bake(shape, false);
            this.slim = LongPlayerModel.bake(shape, true);
            this.npc = LongHumanoidModel.npc(shape);
            this.inner = LongHumanoidModel.armour(shape, 0.5F);
            this.outer = LongHumanoidModel.armour(shape, 1.0F);
        }
    }

    /**
     * Models are baked lazily, once per shape, and reused for every entity.
     */
    private static final Map<AkumaBody.Shape, Models> MODELS = new HashMap<>();

    private LongBodies() {
    }

    private static Models models(AkumaBody.Shape shape) {
        return MODELS.computeIfAbsent(shape, Models::new);
    }

    /**
     * The shape from the entity's state wins; otherwise the race's shape applies
     * only while no devil fruit morph is active.
     */
    @Nullable
    public static AkumaBody.Shape current(LivingEntity entity) {
        // A shape from the entity's state overrides the race's shape.
        AkumaBody.Shape morph = AkumaBody.ofState(entity);
        if (morph != null) {
            return morph;
        }

        AkumaBody.Shape race = AkumaBody.of(entity);
        if (race == null) {
            return null;
        }

        // No capability counts as no morph, so the race shape applies.
        boolean base = DevilFruitCapability.get(entity)
                .map(c -> c.getCurrentMorph().isEmpty() && c.getActiveMorphs().isEmpty())
                .orElse(true);
        return base ? race : null;
    }

    /**
     * The long model to draw instead of {@code player}, with its pose and part
     * visibility copied over, or null if the model is neither a plain humanoid
     * nor a plain player model.
     */
    @Nullable
    public static HumanoidModel<?> lend(HumanoidModel player, AkumaBody.Shape shape) {
        HumanoidModel model;
        // Exact class checks: subclasses may have parts or layout the long models do not match.
        if (player.getClass() == PlayerModel.class) {
            model = ((PlayerModelAccessor) player).akumalib$slim() ? models(shape).slim : models(shape).wide;
        } else if (player.getClass() == HumanoidModel.class) {
            model = models(shape).npc;
        } else {
            // subclasses are left alone; warn once per model class
            if (REFUSED.add(player.getClass())) {
                LogUtils.getLogger()
                        .warn("AkumaBody: {} is not a plain humanoid or player model, no long parts",
                                player.getClass().getName());
            }
            return null;
        }

        // Carries the pose and the long-limb state into the lent model.
        player.m_102872_(model);

        // Visibility is copied separately; the shared long model would keep the last entity's
        // hidden parts otherwise.
        model.f_102808_.f_104207_ = player.f_102808_.f_104207_;
        model.f_102809_.f_104207_ = player.f_102809_.f_104207_;
        model.f_102810_.f_104207_ = player.f_102810_.f_104207_;
        model.f_102812_.f_104207_ = player.f_102812_.f_104207_;
        model.f_102811_.f_104207_ = player.f_102811_.f_104207_;
        model.f_102814_.f_104207_ = player.f_102814_.f_104207_;
        model.f_102813_.f_104207_ = player.f_102813_.f_104207_;

        // The outer skin layers exist only on player models.
        if (player instanceof PlayerModel<?> source && model instanceof PlayerModel<?> target) {
            target.f_103374_.f_104207_ = source.f_103374_.f_104207_;
            target.f_103375_.f_104207_ = source.f_103375_.f_104207_;
            target.f_103376_.f_104207_ = source.f_103376_.f_104207_;
            target.f_103377_.f_104207_ = source.f_103377_.f_104207_;
            target.f_103378_.f_104207_ = source.f_103378_.f_104207_;
        }
        return model;
    }

    /** The long armour model, inner or outer layer. */
    public static HumanoidModel<?> armour(AkumaBody.Shape shape, boolean inner) {
        return inner ? models(shape).inner : models(shape).outer;
    }

    /** The model last stretched, reset by {@link #unstretch()}. */
    @Nullable
    private static HumanoidModel<?> stretched;

    /** One warning per foreign model class. */
    private static final Set<Class<?>> REFUSED = new HashSet<>();

    static void stretch(HumanoidModel<?> model, AkumaBody.Shape shape) {
        // Limbs are 12 units long; arm 18 gives a scale of 1.5.
        along(model.f_102811_, shape.arm() / 12.0F);
        along(model.f_102812_, shape.arm() / 12.0F);

        model.f_102813_.f_233554_ = shape.leg() / 12.0F;
        model.f_102814_.f_233554_ = shape.leg() / 12.0F;

        // widen the body to the broader of chest and waist
        float flare = shape.flared() ? 0.15F : 0;
        float chest = Math.max(shape.chestWide(), shape.waistWide()) + flare;
        float depth = Math.max(shape.chestDeep(), shape.waistDeep()) + flare;
        // The body is 8 wide and 4 deep; chest 1 gives a width scale of 10/8.
        model.f_102810_.f_233553_ = (8.0F + 2.0F * chest) / 8.0F;
        model.f_102810_.f_233555_ = (4.0F + 2.0F * depth) / 4.0F;

        LongLimbs.thicken(model, shape);

        // Only one model is remembered; stretch again before unstretch and the first keeps its
        // scales.
        stretched = model;
    }

    /**
     * Fits a chest-worn model to the long body: the drums and bags are moved out
     * in front of the body, other armour is scaled to its width and depth.
     */
    public static void wearOnChest(HumanoidModel<?> armour, AkumaBody.Shape shape) {
        float depth = Math.max(shape.chestDeep(), shape.waistDeep());
        if (armour instanceof TomoeDrumsModel || armour instanceof MedicBagModel
                || armour instanceof ColaBackpackModel) {
            // these keep their size; the body pivot is pushed out along its facing,
            // by the chest depth alone for the drums
            float front = armour instanceof TomoeDrumsModel ? shape.chestDeep() : depth;
            // The push follows the body's rotation so the pieces stay in front when it leans or
            // turns.
            Vector3f push = new Vector3f(0, 0, front).rotate(new Quaternionf()
                    .rotationZYX(armour.f_102810_.f_104205_, armour.f_102810_.f_104204_, armour.f_102810_.f_104203_));
            armour.f_102810_.f_104200_ += push.x;
            armour.f_102810_.f_104201_ += push.y;
            armour.f_102810_.f_104202_ += push.z;
            return;
        }

        // Unlike stretch, this multiplies, so it compounds with scales already on the part.
        armour.f_102810_.f_233553_ *= (8.0F + Math.max(shape.chestWide(), shape.waistWide())) / 8.0F;
        armour.f_102810_.f_233555_ *= (2.5F + depth) / 2.5F;
    }

    private static void along(ModelPart limb, float amount) {
        limb.f_233554_ = amount;

        // shift the pivot by the added length along the limb's rotated axis
        float extra = 2.0F * (amount - 1.0F);
        float reach = extra * Mth.m_14089_(limb.f_104203_);
        float abs = extra * Mth.m_14031_(limb.f_104203_);
        float drop = abs * Mth.m_14031_(limb.f_104204_);
        limb.f_104200_ += drop * Mth.m_14089_(limb.f_104205_) - reach * Mth.m_14031_(limb.f_104205_);
        limb.f_104201_ += drop * Mth.m_14031_(limb.f_104205_) + reach * Mth.m_14089_(limb.f_104205_);
        limb.f_104202_ += abs * Mth.m_14089_(limb.f_104204_);
    }

    public static void unstretch() {
        if (stretched == null) {
            return;
        }
        HumanoidModel<?> model = stretched;

        // Resets to 1 the scales stretch and thicken set, so the shared vanilla model draws
        // normally for the next entity.
        model.f_102812_.f_233554_ = 1;
        model.f_102811_.f_233554_ = 1;
        model.f_102814_.f_233554_ = 1;
        model.f_102813_.f_233554_ = 1;
        model.f_102810_.f_233553_ = 1;
        model.f_102810_.f_233555_ = 1;
        model.f_102812_.f_233553_ = 1;
        model.f_102812_.f_233555_ = 1;
        model.f_102811_.f_233553_ = 1;
        model.f_102811_.f_233555_ = 1;
        stretched = null;
    }
}
