// Stand-in for the base mod's ModRenderTypes: the render types of the base mod, the textured ones made anew on each call (nothing is drawn with them here).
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

    /** Lit, coloured quads of a texture. */
    public static RenderType getPosColorTexLightmap(ResourceLocation texture) {
        return create("pos_color_tex_lightmap", texture, true);
    }

    /** A glowing layer of a texture, as eyes are drawn. */
    public static RenderType getEyesLayerRenderType(ResourceLocation texture) {
        return create("eyes_layer", texture, true);
    }

    /** An ability's body overlay, blended or not, locked to the body or not. */
    public static RenderType getAbilityBody(ResourceLocation texture, boolean blend, boolean locked) {
        return create(locked ? "ability_body_locked" : "ability_body", texture, blend);
    }

    /** A wanted poster's picture. */
    public static RenderType getWantedPoster(ResourceLocation texture) {
        return create("wanted_poster", texture, false);
    }

    /** The untextured, see-through aura. */
    public static RenderType getAuraRenderType() {
        return RenderType.m_173215_("mineminenomi:aura", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
                RenderType.CompositeState.m_110628_().m_110691_(false));
    }

    /** A new type of the kind for the texture; a blended one sorts its quads. */
    private static RenderType create(String kind, ResourceLocation texture, boolean blend) {
        return RenderType.m_173215_("mineminenomi:" + kind + "[" + texture + "]", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256,
                false, blend, RenderType.CompositeState.m_110628_().m_110691_(false));
    }
}
