// Stand-in for the base mod's ModResources: texture locations of the base mod's screens.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.resources.ResourceLocation;

public class ModResources {
    public static final ResourceLocation RANDOM = new ResourceLocation("mineminenomi", "textures/gui/icons/random.png");
    public static final ResourceLocation WIDGETS = new ResourceLocation("mineminenomi", "textures/gui/widgets.png");
}
