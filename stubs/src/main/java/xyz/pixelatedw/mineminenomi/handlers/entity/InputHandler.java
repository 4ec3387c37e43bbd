// Stand-in for the base mod's InputHandler: turns key presses into ability use; no key is taken over here.
package xyz.pixelatedw.mineminenomi.handlers.entity;

public class InputHandler {
    /** Gives the hotbar keys back to vanilla: nothing was taken over here, so nothing changes. */
    public static void resetVanillaKeybinds() {
    }
}
