package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;

import com.garrezo.akumalib.worldgen.AkumaBiomes;

import java.util.Map;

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
}
