// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderStateShard: named render-state pieces with setup/clear actions (run by nobody, as nothing is drawn).
package net.minecraft.client.renderer;

/**
 * Named render-state pieces whose setup and clear actions RenderType chains; every shard made
 * here, in the four subclasses and all five constants, has empty actions, unlike the game's, which
 * set shader, blending, culling, lightmap and write masks.
 */
public abstract class RenderStateShard {
    protected final String f_110133_;
    private final Runnable setupState;
    private final Runnable clearState;

    /** POSITION_COLOR_LIGHTMAP shader */
    protected static final ShaderStateShard f_173075_ = new ShaderStateShard("position_color_lightmap");
    /** TRANSLUCENT_TRANSPARENCY */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> {}, () -> {});
    /** NO_CULL */
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    /** LIGHTMAP */
    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    /** COLOR_WRITE */
    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, false);

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.f_110133_ = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /** setupRenderState */
    public void m_110185_() {
        setupState.run();
    }

    /** clearRenderState */
    public void m_110188_() {
        clearState.run();
    }

    @Override
    public String toString() {
        return f_110133_;
    }

    protected static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shader) {
            super("shader[" + shader + "]", () -> {}, () -> {});
        }
    }

    protected static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    protected static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) {
            super("cull[" + cull + "]", () -> {}, () -> {});
        }
    }

    protected static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) {
            super("lightmap[" + lightmap + "]", () -> {}, () -> {});
        }
    }

    protected static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            super("write_mask[color=" + writeColor + ", depth=" + writeDepth + "]", () -> {}, () -> {});
        }
    }
}
