// Stand-in for the base mod's ModEffects: the base mod's effects callers apply and test, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.effects.BaseEffect;

public class ModEffects {
    public static final RegistryObject<MobEffect> PARALYSIS = register("paralysis", MobEffectCategory.HARMFUL, 0xE8E337);
    public static final RegistryObject<MobEffect> MOVEMENT_BLOCKED = register("movement_blocked", MobEffectCategory.HARMFUL, 0x5A5A5A);
    public static final RegistryObject<MobEffect> HANDCUFFED_KAIROSEKI = handcuffs("handcuffed_kairoseki", xyz.pixelatedw.mineminenomi.api.enums.HandcuffType.KAIROSEKI);
    public static final RegistryObject<MobEffect> HANDCUFFED = handcuffs("handcuffed", xyz.pixelatedw.mineminenomi.api.enums.HandcuffType.NORMAL);
    public static final RegistryObject<MobEffect> HANDCUFFED_EXPLOSIVE = handcuffs("handcuffed_explosive", xyz.pixelatedw.mineminenomi.api.enums.HandcuffType.EXPLOSIVE);
    public static final RegistryObject<MobEffect> DEHYDRATION = register("dehydration", MobEffectCategory.HARMFUL, 0xC2A36B);
    public static final RegistryObject<MobEffect> IN_EVENT = register("in_event", MobEffectCategory.NEUTRAL, 0);
    public static final RegistryObject<MobEffect> GRABBED = register("grabbed", MobEffectCategory.HARMFUL, 0x3C3C3C);
    public static final RegistryObject<MobEffect> ANTI_KNOCKBACK = register("anti_knockback", MobEffectCategory.NEUTRAL, 0);
    public static final RegistryObject<MobEffect> CAUGHT_IN_NET = ModEntries.register(ForgeRegistries.MOB_EFFECTS.getRegistryKey(), "caught_in_net", xyz.pixelatedw.mineminenomi.effects.CaughtInNetEffect::new);
    public static final RegistryObject<MobEffect> FROZEN = register("frozen", MobEffectCategory.HARMFUL, 0xA0E0FF);
    /** A fruit user's weakness in water (the id is a guess). */
    public static final RegistryObject<MobEffect> WATER_WEAKNESS = register("water_weakness", MobEffectCategory.HARMFUL, 0x2E5BA8);

    private static RegistryObject<MobEffect> handcuffs(String id, xyz.pixelatedw.mineminenomi.api.enums.HandcuffType type) {
        return ModEntries.register(ForgeRegistries.MOB_EFFECTS.getRegistryKey(), id, () -> new xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect(type));
    }

    private static RegistryObject<MobEffect> register(String id, MobEffectCategory category, int color) {
        return ModEntries.register(ForgeRegistries.MOB_EFFECTS.getRegistryKey(), id, () -> new BaseEffect(category, color) {
        });
    }
}
