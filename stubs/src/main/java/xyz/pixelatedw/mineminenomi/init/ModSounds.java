// Stand-in for the base mod's ModSounds: the sound events the mod plays, registered under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final RegistryObject<SoundEvent> DASH_ABILITY_SWOOSH_SFX = register("dash_ability_swoosh_sfx");
    public static final RegistryObject<SoundEvent> ROOM_CREATE_SFX = register("room_create_sfx");
    public static final RegistryObject<SoundEvent> ROOM_CHARGE_SFX = register("room_charge_sfx");
    public static final RegistryObject<SoundEvent> ROOM_EXPAND_SFX = register("room_expand_sfx");
    public static final RegistryObject<SoundEvent> ROOM_CLOSE_SFX = register("room_close_sfx");
    public static final RegistryObject<SoundEvent> SHORT_DISCHARGE_SFX = register("short_discharge_sfx");

    private static RegistryObject<SoundEvent> register(String name) {
        return ModEntries.register(ForgeRegistries.SOUND_EVENTS.getRegistryKey(), name,
                () -> SoundEvent.m_262824_(new ResourceLocation(ModEntries.MODID, name)));
    }
}
