// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState: the fluid at a position (null fluid = empty).
package net.minecraft.world.level.material;

import javax.annotation.Nullable;
import net.minecraft.tags.TagKey;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    @Nullable private final Fluid fluid;

    public FluidState(@Nullable Fluid fluid) {
        this.fluid = fluid;
    }

    @Nullable public Fluid m_76152_() { return fluid; }

    /** isEmpty() */
    public boolean m_76178_() { return fluid == null; }

    /** is(tag): the tags bound to the fluid's registry holder */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid != null && net.minecraftforge.registries.ForgeRegistries.FLUIDS.getHolder(fluid).map(h -> h.m_203656_(tag)).orElse(false);
    }
}
