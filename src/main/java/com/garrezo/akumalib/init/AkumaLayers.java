package com.garrezo.akumalib.init;

import com.garrezo.akumalib.client.race.DwarfFeaturesLayer;
import com.garrezo.akumalib.client.race.FishmanFeaturesLayer;
import com.garrezo.akumalib.client.race.HornsLayer;
import com.garrezo.akumalib.client.race.MerfolkTailLayer;
import com.garrezo.akumalib.client.race.MinkFeaturesLayer;
import com.garrezo.akumalib.client.race.RacialLookLayer;
import com.garrezo.akumalib.client.race.SnakeScarfLayer;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;

/**
 * Client only: attaches the race layers to both player renderers (default and slim skins). Each of
 * these layers checks the wearer's race itself; the wings and antennae layers take the bearers
 * from whoever attaches them, so they are left to the renderers that know them.
 */
public final class AkumaLayers
{
    private AkumaLayers()
    {
    }

    public static void addEntityLayers(EntityRenderersEvent.AddLayers event)
    {
        EntityModelSet models = event.getEntityModels();
        for (String skin : event.getSkins())
        {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer == null)
                continue;
            renderer.m_115326_(new DwarfFeaturesLayer<>(renderer, models));
            renderer.m_115326_(new FishmanFeaturesLayer<>(renderer, models, "slim".equals(skin)));
            renderer.m_115326_(new HornsLayer<>(renderer, models));
            renderer.m_115326_(new MerfolkTailLayer<>(renderer, models));
            renderer.m_115326_(new MinkFeaturesLayer<>(renderer, models));
            renderer.m_115326_(new RacialLookLayer<>(renderer));
            renderer.m_115326_(new SnakeScarfLayer<>(renderer, models));
        }
    }
}
