// Stand-in for Minecraft 1.20.1's ItemInHandRenderer: draws held items; drawing does nothing here.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
