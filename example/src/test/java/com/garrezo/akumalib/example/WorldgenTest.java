package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.mixins.StructureTemplatePoolAccessor;
import com.garrezo.akumalib.worldgen.AkumaBiomes;
import com.garrezo.akumalib.worldgen.AkumaJigsaw;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

import org.junit.Test;

/** The worldgen registries as the server's data load reads them from the packs. */
public class WorldgenTest {

    /** A pack bringing the mod's Green Candy Land: AkumaBiomes finds it in the level's registries. */
    @Test
    public void aPacksBiomeIsFoundByItsKey() throws Exception {
        Host.addPack("candy_land", Map.of("akumalib/worldgen/biome/green_candy_land.json", """
                {"has_precipitation": false, "temperature": 0.8, "downfall": 0.0, "effects": {}, "spawners": {}, "spawn_costs": {}, "carvers": {}, "features": []}"""));
        try {
            assertEquals(AkumaBiomes.GREEN_CANDY_LAND, AkumaBiomes.holder(Host.get().level(), AkumaBiomes.GREEN_CANDY_LAND).m_203543_().orElseThrow());
        } finally {
            Host.removePack("candy_land");
        }
    }

    /** An add-on's piece queued before the world loads goes into the game's plains houses pool as the server starts, three times for weight 3;
     *  a pool no pack has costs a log line. The pools load once per world, so the run starts in a process of its own. */
    @Test
    public void aQueuedPieceJoinsThePoolTheWorldLoaded() throws Exception {
        String printed = RunExampleTest.apart(Jigsaw.class);

        assertTrue(printed, printed.contains("plains houses pieces: 5"));
        assertTrue(printed, printed.contains("No jigsaw pool akumalib_test:nowhere"));
    }

    /** The run with an add-on's pieces queued at its setup. */
    public static final class Jigsaw {
        public static void main(String[] args) throws IOException {
            ResourceLocation houses = new ResourceLocation("village/plains/houses");
            AkumaJigsaw.addTemplate(houses, new ResourceLocation("akumalib_test", "hut"), 3);
            AkumaJigsaw.addTemplate(new ResourceLocation("akumalib_test", "nowhere"), new ResourceLocation("akumalib_test", "hut"), 1);
            RunExample run = RunExample.start(Path.of(args[0]), System.out::println);
            Object pool = run.server().m_206579_().m_175515_(Registries.f_256948_).m_7745_(houses);
            System.out.println("plains houses pieces: " + ((StructureTemplatePoolAccessor) pool).akumalib$getTemplates().size());
        }
    }
}
