package com.garrezo.akumalib.api.renderers;

import com.garrezo.akumalib.api.entities.TornGroundEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.Vec3;

/**
 * Draws a {@link TornGroundEntity} as the block states of its pieces. While carried and not thrown, the pieces
 * are drawn at the carrier's carry position. The entity is never culled.
 */
public class TornGroundRenderer extends EntityRenderer<TornGroundEntity> {

    private final BlockRenderDispatcher blocks;

    public TornGroundRenderer(EntityRendererProvider.Context context) {
        super(context);

        this.blocks = context.m_234597_();
    }

    @Override
    public boolean m_5523_(TornGroundEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // Pieces may be drawn at the carrier's position, far from the entity's box, so frustum
        // checks could wrongly hide them.
        return true;
    }

    @Override
    public void m_7392_(TornGroundEntity entity, float entityYaw, float partialTicks, PoseStack matrices,
                        MultiBufferSource buffers, int light) {
        // The outer push covers the carry offset, so it never leaks to other renderers.
        matrices.m_85836_();

        LivingEntity carrier = entity.owner();

        // A thrown entity, or one with no carrier, is drawn at its own position.
        if (!entity.isThrown() && carrier != null) {
            // Offset from the entity's interpolated position to where the carrier holds it.
            Vec3 follow = TornGroundEntity.carriedAt(carrier, partialTicks)
                    .m_82546_(entity.m_20318_(partialTicks));

            matrices.m_85837_(follow.f_82479_, follow.f_82480_, follow.f_82481_);
        }

        for (TornGroundEntity.Piece piece : entity.pieces()) {
            if (piece.state().m_60799_() != RenderShape.MODEL) {
                // Only block states rendered as models are drawn.
                continue;
            }
            // Each piece gets its own push so one piece's offset never adds to the next.
            matrices.m_85836_();
            // Subtracting 0.5 on x and z centres each block on its piece position, while y is the
            // block's bottom.
            matrices.m_85837_(piece.x() - 0.5d, piece.y(), piece.z() - 0.5d);
            this.blocks.m_110912_(piece.state(), matrices, buffers, light, OverlayTexture.f_118083_);
            matrices.m_85849_();
        }
        matrices.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(TornGroundEntity entity) {
        // Required by the signature only; block geometry never binds it.
        return TextureAtlas.f_118259_;
    }
}
