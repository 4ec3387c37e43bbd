// Stand-in for the base mod's ModAttributes: the jump height and fall resistance attributes, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes {
    public static final RegistryObject<Attribute> JUMP_HEIGHT = ModEntries.register(ForgeRegistries.ATTRIBUTES.getRegistryKey(), "jump_height",
            () -> new Attribute("attribute.name.generic.mineminenomi.jump_height", 0.0D) {
            });
    public static final RegistryObject<Attribute> FALL_RESISTANCE = ModEntries.register(ForgeRegistries.ATTRIBUTES.getRegistryKey(), "fall_resistance",
            () -> new Attribute("attribute.name.generic.mineminenomi.fall_resistance", 0.0D) {
            });
}
