// Stand-in for the base mod's GeneralConfig: the public fruit check switch, as a Forge config value.
package xyz.pixelatedw.mineminenomi.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class GeneralConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.BooleanValue PUBLIC_CHECK_FRUITS = BUILDER.define("publicCheckFruits", false);
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
