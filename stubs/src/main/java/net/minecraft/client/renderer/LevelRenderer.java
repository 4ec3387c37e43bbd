// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.LevelRenderer: only the packed light lookup; there is no light engine, so sky light is 15 where the sky is visible (else 0) and block light is 0.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public class LevelRenderer {
    /** getLightColor: sky light in bits 20-23, block light in bits 4-7. */
    public static int m_109541_(LevelReader level, BlockPos pos) {
        int sky = level.m_45527_(pos) ? 15 : 0;
        int block = 0;
        return sky << 20 | block << 4;
    }
}
