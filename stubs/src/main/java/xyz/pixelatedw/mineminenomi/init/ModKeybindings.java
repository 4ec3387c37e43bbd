// Stand-in for the base mod's ModKeybindings: the key bindings of the base mod; here the ones callers read.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.client.KeyMapping;

public class ModKeybindings {
    /** The hotbar keys the base mod took over in combat mode, -1 where none was saved. */
    public static final int[] PREVIOUS_INVENTORY_KEYBINDS = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static final KeyMapping ABILITY_ALT_MODE = new KeyMapping("key.mineminenomi.ability_alt_mode", 342, "key.categories.mineminenomi");
}
