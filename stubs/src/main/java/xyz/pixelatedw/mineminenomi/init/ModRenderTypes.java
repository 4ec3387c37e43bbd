// Stand-in for the base mod's ModRenderTypes: the render types of the base mod (nothing is drawn with them here).
package xyz.pixelatedw.mineminenomi.init;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class ModRenderTypes {
    /** Untextured, coloured, see-through quads. */
    public static final RenderType TRANSPARENT_COLOR = RenderType.m_173215_("mineminenomi:transparent_color", DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.QUADS, 256, false, true, RenderType.CompositeState.m_110628_().m_110691_(false));

    /** The see-through type an ability's hand overlay is drawn with. */
    public static RenderType getAbilityHand(ResourceLocation texture) {
        return RenderType.m_110473_(texture);
    }
}
