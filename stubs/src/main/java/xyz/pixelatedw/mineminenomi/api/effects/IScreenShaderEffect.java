// Stand-in for the base mod's IScreenShaderEffect: an effect that tints its bearer's screen with a shader.
package xyz.pixelatedw.mineminenomi.api.effects;

import net.minecraft.resources.ResourceLocation;

public interface IScreenShaderEffect {
    ResourceLocation getScreenShader();
}
