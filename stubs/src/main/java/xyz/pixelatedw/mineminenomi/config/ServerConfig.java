// Stand-in for the base mod's ServerConfig: the server switches callers read, kept as plain settable values, plus the imbuing ban list and the written config version.
package xyz.pixelatedw.mineminenomi.config;

import net.minecraft.world.item.Item;
import java.util.Set;
import java.util.HashSet;
public class ServerConfig {
    private static boolean abilityGriefing = true;
    private static boolean oneFruitPerWorldSimple = false;
    private static final Set<Item> bannedFromImbuing = new HashSet<>();
    private static int configVersion;
    private static boolean randomizedFruits = false;
    private static boolean yamiPower = true;
    private static int daysForInactivity = 0;

    /** Whether each fruit gives the power of another (shifted) fruit. */
    public static boolean getRandomizedFruits() {
        return randomizedFruits;
    }

    /** Whether the Yami fruit may be eaten on top of another fruit. */
    public static boolean isYamiPowerEnabled() {
        return yamiPower;
    }

    /** Days offline after which a one-fruit-per-world fruit is taken back; 0 is off. */
    public static int getDaysForInactivity() {
        return daysForInactivity;
    }

    public static boolean isAbilityGriefingEnabled() {
        return abilityGriefing;
    }

    public static void setAbilityGriefingEnabled(boolean enabled) {
        abilityGriefing = enabled;
    }

    public static boolean hasOneFruitPerWorldSimpleLogic() {
        return oneFruitPerWorldSimple;
    }

    private static boolean oneFruitPerWorldExtended = false;

    public static boolean hasOneFruitPerWorldExtendedLogic() {
        return oneFruitPerWorldExtended;
    }

    public static void setOneFruitPerWorldExtendedLogic(boolean enabled) {
        oneFruitPerWorldExtended = enabled;
    }

    private static int abilityBars = 1;

    /** How many ability bars (of 8 slots each) players have. */
    public static int getAbilityBars() {
        return abilityBars;
    }

    public static void setAbilityBars(int bars) {
        abilityBars = bars;
    }

    public static void setOneFruitPerWorldSimpleLogic(boolean enabled) {
        oneFruitPerWorldSimple = enabled;
    }

    private static boolean unableToPickDFAsUser = false; // the base mod's default is a guess

    /** Whether devil fruit users may not pick up more fruits. */
    public static boolean getUnableToPickDFAsUser() {
        return unableToPickDFAsUser;
    }

    public static void setUnableToPickDFAsUser(boolean unable) {
        unableToPickDFAsUser = unable;
    }

    public static boolean isItemBannedFromImbuing(Item item) {
        return bannedFromImbuing.contains(item);
    }

    /** Writes the current config version into the config, so it is not treated as outdated. */
    public static void updateConfigVersion() {
        configVersion = CONFIG_VERSION;
    }

    private static final int CONFIG_VERSION = 1;

    private static boolean raceRandomizer;
    private static boolean destroyWater = true;

    /** Whether the character creator picks the race at random. */
    public static boolean getRaceRandomizer() {
        return raceRandomizer;
    }

    public static void setRaceRandomizer(boolean enabled) {
        raceRandomizer = enabled;
    }

    /** Whether fire abilities boil away water. */
    public static boolean getDestroyWater() {
        return destroyWater;
    }

    public static void setDestroyWater(boolean enabled) {
        destroyWater = enabled;
    }
}
