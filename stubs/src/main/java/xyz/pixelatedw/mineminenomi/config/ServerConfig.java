// Stand-in for the base mod's ServerConfig: the two server switches callers read, kept as plain settable values.
package xyz.pixelatedw.mineminenomi.config;

public class ServerConfig {
    private static boolean abilityGriefing = true;
    private static boolean oneFruitPerWorldSimple = false;

    public static boolean isAbilityGriefingEnabled() {
        return abilityGriefing;
    }

    public static void setAbilityGriefingEnabled(boolean enabled) {
        abilityGriefing = enabled;
    }

    public static boolean hasOneFruitPerWorldSimpleLogic() {
        return oneFruitPerWorldSimple;
    }

    public static void setOneFruitPerWorldSimpleLogic(boolean enabled) {
        oneFruitPerWorldSimple = enabled;
    }
}
