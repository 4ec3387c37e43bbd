// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluids: the vanilla fluids used, registered under their
// ids as the packs' fluid tag files name them.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluids {
    /** WATER */
    public static final Fluid f_76193_ = new Fluid() {
        @Override
        public FluidType getFluidType() {
            return ForgeMod.WATER_TYPE.get();
        }
    };

    static {
        ForgeRegistries.FLUIDS.register(new ResourceLocation("water"), f_76193_);
    }
}
