// Stand-in for the base mod's ModAnimations: the animation ids abilities play, under mineminenomi.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class ModAnimations {
    public static final AnimationId CHARGE_CLEAVE = new AnimationId(new ResourceLocation(ModEntries.MODID, "charge_cleave"));
    public static final AnimationId CROSSED_ARMS = new AnimationId(new ResourceLocation(ModEntries.MODID, "crossed_arms"));
    public static final AnimationId POINT_WEAPON = new AnimationId(new ResourceLocation(ModEntries.MODID, "point_weapon"));
    public static final AnimationId SPIN_TO_WIN = new AnimationId(new ResourceLocation(ModEntries.MODID, "spin_to_win"));
    public static final AnimationId AIM_SNIPER = new AnimationId(new ResourceLocation(ModEntries.MODID, "aim_sniper"));
    public static final AnimationId RAISE_ARMS = new AnimationId(new ResourceLocation(ModEntries.MODID, "raise_arms"));
    public static final AnimationId RYU_NO_IBUKI = new AnimationId(new ResourceLocation(ModEntries.MODID, "ryu_no_ibuki"));
    public static final AnimationId ASSAULT_FLY = new AnimationId(new ResourceLocation(ModEntries.MODID, "assault_fly"));
}
