// Stand-in for Minecraft 1.20.1's GameRenderer: draws the world each frame; drawing does nothing here.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR_SHADER = new ShaderInstance("position_color");

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR_SHADER;
    }

    private final net.minecraft.client.Camera mainCamera = new net.minecraft.client.Camera();

    /** getMainCamera */
    public net.minecraft.client.Camera m_109153_() {
        return mainCamera;
    }
}
