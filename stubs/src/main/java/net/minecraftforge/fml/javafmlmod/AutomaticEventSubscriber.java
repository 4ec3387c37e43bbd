// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.AutomaticEventSubscriber: registers a class marked
// @Mod.EventBusSubscriber on the mod bus or MinecraftForge.EVENT_BUS, when its dist matches FMLEnvironment.dist.
// Forge finds such classes by scanning; here the host passes them in.
package net.minecraftforge.fml.javafmlmod;

import java.util.Arrays;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class AutomaticEventSubscriber {
    /** Registers each class carrying @Mod.EventBusSubscriber; returns how many were registered. */
    public static int inject(Class<?>... classes) {
        int n = 0;
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? FMLJavaModLoadingContext.MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
            n++;
        }
        return n;
    }
}
