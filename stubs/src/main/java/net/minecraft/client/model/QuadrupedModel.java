// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.QuadrupedModel: head, body and four legs taken from the root by name; no animation.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class QuadrupedModel<T extends Entity> extends AgeableListModel<T> {
    /** head */
    protected final ModelPart f_103492_;
    /** body */
    protected final ModelPart f_103493_;
    /** rightHindLeg */
    protected final ModelPart f_170852_;
    /** leftHindLeg */
    protected final ModelPart f_170853_;
    /** rightFrontLeg */
    protected final ModelPart f_170854_;
    /** leftFrontLeg */
    protected final ModelPart f_170855_;

    /**
     * The baby head and body scale and offset arguments are ignored here; the game passes them up
     * to AgeableListModel, which uses them to shrink and shift a young model's parts.
     */
    protected QuadrupedModel(ModelPart root, boolean scaleHead, float babyYHeadOffset, float babyZHeadOffset,
                             float babyHeadScale, float babyBodyScale, int bodyYOffset) {
        f_103492_ = root.m_171324_("head");
        f_103493_ = root.m_171324_("body");
        f_170852_ = root.m_171324_("right_hind_leg");
        f_170853_ = root.m_171324_("left_hind_leg");
        f_170854_ = root.m_171324_("right_front_leg");
        f_170855_ = root.m_171324_("left_front_leg");
    }

    @Override
    protected Iterable<ModelPart> m_5607_() {
        return List.of(f_103492_);
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        return List.of(f_103493_, f_170852_, f_170853_, f_170854_, f_170855_);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}
