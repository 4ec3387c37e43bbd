// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.EntityModel: a model posed from an entity each frame, with its attack,
// riding and young state.
package net.minecraft.client.model;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    /** attackTime */
    public float f_102608_;
    /** riding */
    public boolean f_102609_;
    /** young */
    public boolean f_102610_ = true;

    protected EntityModel() {
        this(RenderType::m_110458_);
    }

    protected EntityModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    /** setupAnim */
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);

    /** prepareMobModel: nothing by default. */
    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }

    /** copyPropertiesTo: attack, riding and young state. */
    public void m_102624_(EntityModel<T> other) {
        other.f_102608_ = f_102608_;
        other.f_102609_ = f_102609_;
        other.f_102610_ = f_102610_;
    }
}
