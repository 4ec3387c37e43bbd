// Stand-in for Minecraft 1.20.1's GameRenderer: draws the world each frame; drawing does nothing here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.Minecraft;
import org.joml.Matrix4f;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR_SHADER = new ShaderInstance("position_color");

    private static final ShaderInstance POSITION_TEX_COLOR_SHADER = new ShaderInstance("position_tex_color");

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR_SHADER;
    }

    /** getPositionTexColorShader */
    public static ShaderInstance m_172820_() {
        return POSITION_TEX_COLOR_SHADER;
    }

    /** minecraft */
    private final Minecraft f_109059_;

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
    }

    private final net.minecraft.client.Camera mainCamera = new net.minecraft.client.Camera();

    /** getMainCamera */
    public net.minecraft.client.Camera m_109153_() {
        return mainCamera;
    }

    /** getProjectionMatrix(fov): perspective for the fov in degrees, the window's aspect, near plane 0.05, far plane four times the render distance in blocks */
    public Matrix4f m_253088_(double fov) {
        Window window = f_109059_.m_91268_();
        float depthFar = f_109059_.f_91066_.m_231984_().m_231551_() * 16 * 4.0F;
        return new Matrix4f().setPerspective((float) (fov * (Math.PI / 180.0D)), (float) window.m_85445_() / (float) window.m_85446_(), 0.05F, depthFar);
    }
}
