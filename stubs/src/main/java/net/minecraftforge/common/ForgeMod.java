// Stand-in for Forge's net.minecraftforge.common.ForgeMod: Forge's own attributes (reach, step height), present in
// ForgeRegistries.ATTRIBUTES from the start.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<Attribute> BLOCK_REACH = attribute("block_reach", "forge.block_reach", 4.5D, 0.0D, 1024.0D);
    public static final RegistryObject<Attribute> ENTITY_REACH = attribute("entity_reach", "forge.entity_reach", 3.0D, 0.0D, 1024.0D);
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION = attribute("step_height_addition", "forge.step_height", 0.0D, -512.0D, 512.0D);
    public static final RegistryObject<Attribute> SWIM_SPEED = attribute("swim_speed", "forge.swim_speed", 1.0D, 0.0D, 1024.0D);
    public static final RegistryObject<Attribute> ENTITY_GRAVITY = attribute("entity_gravity", "forge.entity_gravity", 0.08D, -8.0D, 8.0D);

    public static final RegistryObject<FluidType> WATER_TYPE = fluidType("water");

    private static RegistryObject<FluidType> fluidType(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ForgeRegistry<FluidType> types = ForgeRegistry.of(ForgeRegistries.Keys.FLUID_TYPES);
        // Forge's water fluid type carries water's own properties (description id, extinguishing,
        // boating, sounds and more), but this stub registers it with default properties only.
        if (!types.containsKey(id)) types.register(id, new FluidType(FluidType.Properties.create()));
        return RegistryObject.create(id, types);
    }

    private static RegistryObject<Attribute> attribute(String name, String descriptionId, double base, double min, double max) {
        ResourceLocation id = new ResourceLocation("forge", name);
        // Forge marks its attributes as syncable to clients; the attributes made here are never
        // set syncable.
        if (!ForgeRegistries.ATTRIBUTES.containsKey(id)) ForgeRegistries.ATTRIBUTES.register(id, new RangedAttribute(descriptionId, base, min, max));
        return RegistryObject.create(id, ForgeRegistries.ATTRIBUTES);
    }
}
