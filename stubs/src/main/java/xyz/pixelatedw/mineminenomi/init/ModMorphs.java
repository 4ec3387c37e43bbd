// Stand-in for the base mod's ModMorphs: the morphs callers name, and the client maps of renderers per morph, filled as the player renderers get their layers (and by whoever registers renderers).
package xyz.pixelatedw.mineminenomi.init;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.morph.HumanoidMorphModel;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.morph.RacialRenderFeature;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.renderers.morphs.MorphRenderer;
import xyz.pixelatedw.mineminenomi.renderers.morphs.PlayerMorphRenderer;

public class ModMorphs {
    public static final RegistryObject<MorphInfo> ALLOSAURUS_WALK = morph("allosaurus_walk");
    public static final RegistryObject<MorphInfo> AXOLOTL_HEAVY = morph("axolotl_heavy");
    public static final RegistryObject<MorphInfo> AXOLOTL_WALK = morph("axolotl_walk");
    public static final RegistryObject<MorphInfo> BISON_HEAVY = morph("bison_heavy");
    public static final RegistryObject<MorphInfo> BISON_WALK = morph("bison_walk");
    public static final RegistryObject<MorphInfo> BRACHIO_GUARD = morph("brachio_guard");
    public static final RegistryObject<MorphInfo> BRACHIO_HEAVY = morph("brachio_heavy");
    public static final RegistryObject<MorphInfo> DAIBUTSU = morph("daibutsu");
    public static final RegistryObject<MorphInfo> GIRAFFE_HEAVY = morph("giraffe_heavy");
    public static final RegistryObject<MorphInfo> GIRAFFE_WALK = morph("giraffe_walk");
    public static final RegistryObject<MorphInfo> KAME_GUARD = morph("kame_guard");
    public static final RegistryObject<MorphInfo> LEOPARD_HEAVY = morph("leopard_heavy");
    public static final RegistryObject<MorphInfo> LEOPARD_WALK = morph("leopard_walk");
    public static final RegistryObject<MorphInfo> MAMMOTH_GUARD = morph("mammoth_guard");
    public static final RegistryObject<MorphInfo> MAMMOTH_HEAVY = morph("mammoth_heavy");
    public static final RegistryObject<MorphInfo> MOGU_HEAVY = morph("mogu_heavy");
    public static final RegistryObject<MorphInfo> PHOENIX_FLY = morph("phoenix_fly");
    public static final RegistryObject<MorphInfo> PTERA_FLY = morph("ptera_fly");
    public static final RegistryObject<MorphInfo> SAI_HEAVY = morph("sai_heavy");
    public static final RegistryObject<MorphInfo> SAI_WALK = morph("sai_walk");
    public static final RegistryObject<MorphInfo> ZOU_GUARD = morph("zou_guard");
    public static final RegistryObject<MorphInfo> ZOU_HEAVY = morph("zou_heavy");

    /** A whole-body morph that keeps the user's own sizes, registered under mineminenomi. */
    private static RegistryObject<MorphInfo> morph(String name) {
        return ModEntries.register(xyz.pixelatedw.mineminenomi.api.WyRegistry.Keys.MORPHS, name, () -> new MorphInfo(null, false, null));
    }

    @Mod.EventBusSubscriber(modid = "mineminenomi", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Client {
        public static final Map<MorphInfo, LivingEntityRenderer<?, ?>> MORPH_RENDERERS = new HashMap<>();
        public static final Map<MorphInfo, LivingEntityRenderer<?, ?>> PARTIAL_MORPHS_RENDERERS = new HashMap<>();
        public static final Map<Race, RacialRenderFeature> RACIAL_RENDERERS = new HashMap<>();

        @SubscribeEvent
        public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
            addLayers(event, new EntityRendererProvider.Context(Minecraft.m_91087_().m_91290_(), event.getEntityModels()));
        }

        /**
         * Each morph's renderer, put under the morph in its map: the base mod's own forms (the Zoan bodies whose heads the mod
         * places the awakened smoke on) once, by a morph renderer on their own humanoid morph model; any other morph on a wide,
         * then on a slim player model (so the slim one stays).
         */
        private static void addLayers(EntityRenderersEvent.AddLayers event, EntityRendererProvider.Context context) {
            for (boolean slim : new boolean[] {false, true}) {
                for (MorphInfo morph : WyRegistry.MORPHS.get().getValues()) {
                    Map<MorphInfo, LivingEntityRenderer<?, ?>> renderers = morph.isPartial() ? PARTIAL_MORPHS_RENDERERS : MORPH_RENDERERS;
                    if (!ModEntries.MODID.equals(morph.getKey().m_135827_())) {
                        renderers.put(morph, new PlayerMorphRenderer<>(context, morph, new PlayerModel<>(PlayerModel.createRoot(slim), slim), false));
                    } else if (!slim) {
                        renderers.put(morph, new MorphRenderer<>(context, morph, new HumanoidMorphModel<>(
                                LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64).m_171564_())));
                    }
                }
            }
        }
    }
}
