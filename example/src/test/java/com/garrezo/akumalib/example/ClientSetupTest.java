/*
 * Checks the client rendering setup once Host has started the game. The dispatcher must hold the
 * mod's entity renderers, and the player, a Zoan morph and a grunt must each carry the mod's
 * layers. Fire set on a grunt on the server must reach its client copy, and two pure helpers,
 * SkinTones.tint and FormTintMasks.mask, must give the expected texels. Layer lists are read
 * through the LivingEntityRendererLayersAccessor mixin accessor. Each test first calls Host.get()
 * or spawns through NpcsTest, so the game exists before anything is looked up.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.renderers.ThrownSpearRenderer;
import com.garrezo.akumalib.api.renderers.TornGroundRenderer;
import com.garrezo.akumalib.client.FormTintMasks;
import com.garrezo.akumalib.client.NpcArmourLayer;
import com.garrezo.akumalib.client.SkinTones;
import com.garrezo.akumalib.client.race.MinkFeaturesLayer;
import com.garrezo.akumalib.init.AkumaEntities;
import com.garrezo.akumalib.mixins.client.LivingEntityRendererLayersAccessor;
import com.garrezo.akumalib.renderers.layers.AwakenZoanSmokeLayer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.renderers.morphs.MorphRenderer;

/** The mod's renderers and layers reach the dispatcher, and it dresses the renderers the game made; what it draws burning. */
public class ClientSetupTest {
    @Test
    public void theDispatcherDrawsTheModsEntitiesAndThePlayerWearsTheRaceLayers() {
        // Called for its side effect of starting the shared game; the returned host is not used.
        Host.get();
        EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
        assertTrue(dispatcher.f_114362_.get(AkumaEntities.TORN_GROUND.get()) instanceof TornGroundRenderer);
        assertTrue(dispatcher.f_114362_.get(AkumaEntities.THROWN_SPEAR.get()) instanceof ThrownSpearRenderer);
        // The recruiter only has to have some LivingEntityRenderer, not a class of the mod's own.
        assertTrue(dispatcher.f_114362_.get(AkumaEntities.MARINE_RECRUITER.get()) instanceof LivingEntityRenderer);
        LivingEntityRenderer<?, ?> own = (LivingEntityRenderer<?, ?>) dispatcher.m_114382_(Minecraft.m_91087_().f_91074_);
        // anyMatch passes as soon as one MinkFeaturesLayer is in the list, so a duplicated layer
        // would not fail this check.
        assertTrue(((LivingEntityRendererLayersAccessor) own).akumalib$layers().stream().anyMatch(MinkFeaturesLayer.class::isInstance));
    }

    @Test
    public void aZoanFormsRendererCarriesTheAwakenedSmoke() {
        Host.get();
        // The renderer is looked up by the morph's registry entry in the base mod's client
        // renderer map.
        Object renderer = ModMorphs.Client.MORPH_RENDERERS.get(ModMorphs.ZOU_HEAVY.get());
        assertTrue(renderer instanceof MorphRenderer);
        assertTrue(((LivingEntityRendererLayersAccessor) renderer).akumalib$layers().stream().anyMatch(AwakenZoanSmokeLayer.class::isInstance));
    }

    @Test
    public void aGruntSetOnFireOnTheServerBurnsOnDevsClient() {
        GruntEntity grunt = NpcsTest.spawn(ModEntities.MARINE_GRUNT.get(), 7350, 0);
        try {
            // An empty run lets the client catch up with the server before the grunt's client copy
            // is looked up by its entity id.
            Host.run("");
            Entity seen = Minecraft.m_91087_().f_91073_.m_6815_(grunt.m_19879_());
            assertFalse(seen.m_6051_());

            // The server grunt is changed with m_20254_(5), and its client copy is checked only
            // after another empty run carries the change over.
            grunt.m_20254_(5);
            Host.run("");
            // The flame the form flame mixins draw follows this.
            assertTrue(seen.m_6051_());
        } finally {
            // The grunt is removed in finally so a failed assertion does not leave it in the
            // shared world.
            AbilitiesTest.leave(grunt);
        }
    }

    @Test
    public void aGruntsRendererWearsTheModsArmourLayer() {
        Host.get();
        Object renderer = Minecraft.m_91087_().m_91290_().f_114362_.get(ModEntities.MARINE_GRUNT.get());
        assertTrue(((LivingEntityRendererLayersAccessor) renderer).akumalib$layers().stream().anyMatch(NpcArmourLayer.class::isInstance));
    }

    @Test
    public void aSkinsBaseBodyIsTintedLikeItsBaseHead() {
        // A skin all of one tone, with the same slightly-off shade on the face and on the body's front.
        int[] skin = new int[64 * 64];
        // Every texel starts opaque in one tone; then texel x=10, y=10 (index 10*64+10) in the
        // face and texel x=20, y=20 in the body's front get the same off shade.
        Arrays.fill(skin, 0xFFC89070);
        skin[10 * 64 + 10] = 0xFFB48466;
        skin[20 * 64 + 20] = 0xFFB48466;
        // The output is read with a row width of 256, four times the input's 64, so the face texel
        // is read at (40,40) and the body texel at (80,80); they must come out the same colour.
        int[] out = SkinTones.tint(skin, 64, 0x3060FF, null, 0, 0, 0, true);
        // Rows 16-31 are the base layer, so the body takes the tint just as the face does.
        assertEquals(Integer.toHexString(out[40 * 256 + 40]), Integer.toHexString(out[80 * 256 + 80]));
    }

    @Test
    public void aFormTintMaskIsPaintedAgainForATextureOfAnotherShape() {
        // A single 8 by 8 by 8 cube at texture offset 0,0, laid out for a 64 by 32 texture.
        ModelPart part = new ModelPart(List.of(
                new ModelPart.Cube(0, 0, -4, -8, -4, 8, 8, 8, 0, 0, 0, false, 64, 32)), Map.of());
        // A mask is built at 64 by 32 first, so the 32 by 64 requests below follow an earlier mask
        // with the same texel count; the list overload and the single-part overload must then
        // agree on the new shape.
        FormTintMasks.mask(part, 64, 32);
        // 32 by 64 has as many texels as 64 by 32, but the box lies elsewhere in it.
        assertArrayEquals(FormTintMasks.mask(List.of(part), 32, 64), FormTintMasks.mask(part, 32, 64));
    }
}
