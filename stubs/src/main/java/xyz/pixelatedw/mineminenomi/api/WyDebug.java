// Stand-in for the base mod's WyDebug: debug mode (the system property "mineminenomi.debug") and error logging.
package xyz.pixelatedw.mineminenomi.api;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WyDebug {
    private static final Logger LOGGER = LogManager.getLogger("mineminenomi");

    public static boolean isDebug() {
        return Boolean.getBoolean("mineminenomi.debug");
    }

    public static void error(Object message) {
        LOGGER.error(String.valueOf(message));
    }
}
