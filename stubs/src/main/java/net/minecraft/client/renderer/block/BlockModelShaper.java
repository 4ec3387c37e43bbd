// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.BlockModelShaper: the block models by state; no
// models are loaded here, so every state shows the missing model's sprite, as the game does for a state without one.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private final TextureAtlasSprite missing = new TextureAtlasSprite(TextureAtlas.f_118259_, 0.0F, 1.0F, 0.0F, 1.0F);

    /** Forge's getTexture(state, level, pos): the particle sprite of the state's model. */
    public TextureAtlasSprite getTexture(BlockState state, Level level, BlockPos pos) {
        return missing;
    }
}
