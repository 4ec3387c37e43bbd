// Stand-in for Minecraft 1.20.1's net.minecraft.Util: the helpers the callers use.
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public final class Util {
    private Util() {
    }

    /** NIL_UUID: the all-zero UUID */
    public static final java.util.UUID f_137441_ = new java.util.UUID(0L, 0L);

    /** makeDescriptionId(type, id): "type.namespace.path" with slashes turned into dots */
    public static String m_137492_(String type, ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
