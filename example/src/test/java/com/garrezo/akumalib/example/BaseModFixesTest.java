package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;

import com.garrezo.akumalib.config.AkumaServerConfig;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.Test;

/** The base mod fixes: each switched in akumalib-server.toml, read by its mixin once the file is reloaded. */
public class BaseModFixesTest {

    /** Writes the switch to the file and reloads it, as Forge does when the file changes. */
    private static void switchMotionFix(boolean on) {
        Host.get();
        AkumaServerConfig.FIX_MOTION_PACKETS.set(on);
        AkumaServerConfig.SPEC.save();
        ModLoadingContext.get().getConfigs().stream().filter(c -> c.getSpec() == AkumaServerConfig.SPEC).forEach(ModConfig::reload);
    }

    @Test
    public void aFixAppliesThroughItsMixinOnlyWhileItsSwitchIsOn() {
        Vec3 fast = new Vec3(5, 0, 0);
        try {
            switchMotionFix(false);
            assertEquals(5.0, new ClientboundSetEntityMotionPacket(1, fast).motion().f_82479_, 0);
            switchMotionFix(true);
            assertEquals("clamped to what a short carries", 32767 / 8000.0, new ClientboundSetEntityMotionPacket(1, fast).motion().f_82479_, 0);
        } finally {
            switchMotionFix(true);
        }
    }
}
