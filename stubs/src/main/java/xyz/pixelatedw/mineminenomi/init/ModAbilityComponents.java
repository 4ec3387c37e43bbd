// Stand-in for the base mod's ModAbilityComponents: the component keys callers look components up by, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DashComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;

public class ModAbilityComponents {
    public static final ResourceKey<Registry<AbilityComponentKey<?>>> KEY = ResourceKey.m_135788_(new ResourceLocation(ModEntries.MODID, "ability_components"));

    public static final RegistryObject<AbilityComponentKey<CooldownComponent>> COOLDOWN = register("cooldown");
    public static final RegistryObject<AbilityComponentKey<ContinuousComponent>> CONTINUOUS = register("continuous");
    public static final RegistryObject<AbilityComponentKey<DashComponent>> DASH = register("dash");
    public static final RegistryObject<AbilityComponentKey<DealDamageComponent>> DAMAGE = register("damage");
    public static final RegistryObject<AbilityComponentKey<ProjectileComponent>> PROJECTILE = register("projectile");
    public static final RegistryObject<AbilityComponentKey<RangeComponent>> RANGE = register("range");
    public static final RegistryObject<AbilityComponentKey<MorphComponent>> MORPH = register("morph");
    public static final RegistryObject<AbilityComponentKey<xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent>> CHARGE = register("charge");
    public static final RegistryObject<AbilityComponentKey<xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent>> POOL = register("pool");
    public static final RegistryObject<AbilityComponentKey<xyz.pixelatedw.mineminenomi.api.abilities.components.SlotDecorationComponent>> SLOT_DECORATION = register("slot_decoration");
    public static final RegistryObject<AbilityComponentKey<xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent>> CHANGE_STATS = register("change_stats");
    public static final RegistryObject<AbilityComponentKey<xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent<?>>> ALT_MODE = register("alt_mode");

    public static final RegistryObject<AbilityComponentKey<xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent>> SKIN_OVERLAY = register("skin_overlay");

    private static <C extends AbilityComponent> RegistryObject<AbilityComponentKey<C>> register(String id) {
        return ModEntries.register(KEY, id, () -> AbilityComponentKey.<C>key(id));
    }
}
