// Stand-in for Forge's net.minecraftforge.fml.util.ObfuscationReflectionHelper: plain reflection by the given
// (SRG) name, made accessible.
package net.minecraftforge.fml.util;

import java.lang.reflect.Method;

public class ObfuscationReflectionHelper {
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new UnableToFindMethodException(e);
        }
    }

    /** The names here are already the game's own (SRG) names, so nothing is mapped. */
    public static String remapName(cpw.mods.modlauncher.api.INameMappingService.Domain domain, String name) {
        return name;
    }

    public static class UnableToFindMethodException extends RuntimeException {
        public UnableToFindMethodException(Exception cause) {
            super(cause);
        }
    }
}
