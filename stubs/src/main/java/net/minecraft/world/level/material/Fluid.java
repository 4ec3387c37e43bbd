// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluid: a fluid kind whose default state is kept, of a Forge fluid type.
package net.minecraft.world.level.material;

public abstract class Fluid {
    private final FluidState defaultState = new FluidState(this);

    /** defaultFluidState() */
    public FluidState m_76145_() { return defaultState; }

    /** Forge: getFluidType */
    public abstract net.minecraftforge.fluids.FluidType getFluidType();
}
