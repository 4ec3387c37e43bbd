// Stand-in for the base mod's ModKeybindings: the key bindings of the base mod; here the ones callers read.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.client.KeyMapping;

public class ModKeybindings {
    public static final KeyMapping ABILITY_ALT_MODE = new KeyMapping("key.mineminenomi.ability_alt_mode", 342, "key.categories.mineminenomi");
}
