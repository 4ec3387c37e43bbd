// Stand-in for the base mod's ModMorphs: the client maps of renderers per morph, filled by whoever registers renderers.
package xyz.pixelatedw.mineminenomi.init;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.morph.RacialRenderFeature;

public class ModMorphs {
    public static class Client {
        public static final Map<MorphInfo, LivingEntityRenderer<?, ?>> MORPH_RENDERERS = new HashMap<>();
        public static final Map<MorphInfo, LivingEntityRenderer<?, ?>> PARTIAL_MORPHS_RENDERERS = new HashMap<>();
        public static final Map<Race, RacialRenderFeature> RACIAL_RENDERERS = new HashMap<>();
    }
}
