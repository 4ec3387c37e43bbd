// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.InputConstants: the kinds of input a key mapping can be bound to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
