// Stand-in for the base mod's HumanoidMorphModel: a humanoid model used by morphs, whose main arm swings with the entity's attack; drawing does nothing.
package xyz.pixelatedw.mineminenomi.api.morph;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class HumanoidMorphModel<T extends LivingEntity> extends HumanoidModel<T> {
    public HumanoidMorphModel(ModelPart root) {
        super(root);
    }

    /** setupAnim: the humanoid pose, then the attack swing at this frame's partial tick. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        this.setupAttackAnimation(entity, ageInTicks, ageInTicks - entity.f_19797_);
    }

    /**
     * The attack time is taken from the entity's swing; the main arm then swings down with it, unless the entity's stats
     * say it fights with its legs (black leg; what else the base mod reads from the stats is not known here).
     */
    public void setupAttackAnimation(T entity, float ageInTicks, float partialTicks) {
        this.f_102608_ = entity.m_21324_(partialTicks);
        if (this.f_102608_ <= 0.0F || EntityStatsCapability.get(entity).map(IEntityStats::isBlackLeg).orElse(false)) {
            return;
        }
        ModelPart arm = entity.m_5737_() == HumanoidArm.LEFT ? this.f_102812_ : this.f_102811_;
        arm.f_104203_ -= net.minecraft.util.Mth.m_14031_(this.f_102608_ * (float) Math.PI) * 1.2F;
    }
}
