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
    public static final RegistryObject<Attribute> PUNCH_DAMAGE = ModEntries.register(ForgeRegistries.ATTRIBUTES.getRegistryKey(), "punch_damage",
            () -> new Attribute("attribute.name.generic.mineminenomi.punch_damage", 0.0D) {
            });
    public static final RegistryObject<Attribute> TOUGHNESS = ModEntries.register(ForgeRegistries.ATTRIBUTES.getRegistryKey(), "toughness",
            () -> new Attribute("attribute.name.generic.mineminenomi.toughness", 0.0D) {
            });
    public static final RegistryObject<Attribute> REGEN_RATE = ModEntries.register(ForgeRegistries.ATTRIBUTES.getRegistryKey(), "regen_rate",
            () -> new Attribute("attribute.name.generic.mineminenomi.regen_rate", 1.0D) {
            });
    public static final RegistryObject<Attribute> MINING_SPEED = ModEntries.register(ForgeRegistries.ATTRIBUTES.getRegistryKey(), "mining_speed",
            () -> new Attribute("attribute.name.generic.mineminenomi.mining_speed", 1.0D) {
            });
    public static final RegistryObject<Attribute> FRICTION = ModEntries.register(ForgeRegistries.ATTRIBUTES.getRegistryKey(), "friction",
            () -> new Attribute("attribute.name.generic.mineminenomi.friction", 1.0D) {
            });
}
