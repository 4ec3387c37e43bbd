// Stand-in for Minecraft 1.20.1's net.minecraft.world.Clearable: something whose contents can be emptied.
package net.minecraft.world;

import javax.annotation.Nullable;

public interface Clearable {
    /** clearContent */
    void m_6211_();

    /** tryClear(object): empties it if it is Clearable */
    static void m_18908_(@Nullable Object object) {
        if (object instanceof Clearable clearable) {
            clearable.m_6211_();
        }
    }
}
