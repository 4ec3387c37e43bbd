// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.PlayerModel: the humanoid parts plus the outer-layer parts (sleeves, pants, jacket); can build the standard 64x64 player part tree.
package net.minecraft.client.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve */
    public final ModelPart f_103374_;
    /** rightSleeve */
    public final ModelPart f_103375_;
    /** leftPants */
    public final ModelPart f_103376_;
    /** rightPants */
    public final ModelPart f_103377_;
    /** jacket */
    public final ModelPart f_103378_;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        f_103378_ = root.m_171324_("jacket");
    }

    @Override
    protected Iterable<ModelPart> bodyParts() {
        return List.of(f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_,
                f_103376_, f_103377_, f_103374_, f_103375_, f_103378_);
    }

    /**
     * The standard player part tree on a 64x64 skin (arms 3 pixels wide when slim); the outer
     * layer is grown by a quarter pixel, the hat by half a pixel.
     */
    public static ModelPart createRoot(boolean slim) {
        int arm = slim ? 3 : 4;
        Map<String, ModelPart> parts = new HashMap<>();
        parts.put("head", part(0, 0, -4, -8, -4, 8, 8, 8, 0f, 0, 0, 0));
        parts.put("hat", part(32, 0, -4, -8, -4, 8, 8, 8, 0.5f, 0, 0, 0));
        parts.put("body", part(16, 16, -4, 0, -2, 8, 12, 4, 0f, 0, 0, 0));
        parts.put("jacket", part(16, 32, -4, 0, -2, 8, 12, 4, 0.25f, 0, 0, 0));
        parts.put("right_arm", part(40, 16, -arm + 1, -2, -2, arm, 12, 4, 0f, -5, 2, 0));
        parts.put("right_sleeve", part(40, 32, -arm + 1, -2, -2, arm, 12, 4, 0.25f, -5, 2, 0));
        parts.put("left_arm", part(32, 48, -1, -2, -2, arm, 12, 4, 0f, 5, 2, 0));
        parts.put("left_sleeve", part(48, 48, -1, -2, -2, arm, 12, 4, 0.25f, 5, 2, 0));
        parts.put("right_leg", part(0, 16, -2, 0, -2, 4, 12, 4, 0f, -1.9f, 12, 0));
        parts.put("right_pants", part(0, 32, -2, 0, -2, 4, 12, 4, 0.25f, -1.9f, 12, 0));
        parts.put("left_leg", part(16, 48, -2, 0, -2, 4, 12, 4, 0f, 1.9f, 12, 0));
        parts.put("left_pants", part(0, 48, -2, 0, -2, 4, 12, 4, 0.25f, 1.9f, 12, 0));
        return new ModelPart(List.of(), parts);
    }

    private static ModelPart part(int u, int v, float x, float y, float z, float w, float h, float d, float grow,
                                  float px, float py, float pz) {
        ModelPart part = new ModelPart(List.of(new ModelPart.Cube(u, v, x, y, z, w, h, d, grow, grow, grow, false, 64, 64)),
                new HashMap<>());
        part.f_104200_ = px;
        part.f_104201_ = py;
        part.f_104202_ = pz;
        return part;
    }
}
