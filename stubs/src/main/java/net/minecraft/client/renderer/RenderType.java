// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType: a named vertex format, mode and buffer size with its state pieces, and the per-texture entity types (one instance per kind and texture); nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.resources.ResourceLocation;

/**
 * Render types are a name plus vertex format, mode, buffer size and two flags on top of
 * RenderStateShard's setup and clear actions. create runs the builder's shards in order, and the
 * entity factories keep one instance per kind and texture in a map, but those skip the builder and
 * set up nothing.
 */
public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    /** create */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new Composite(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static final Map<String, RenderType> TEXTURED = new ConcurrentHashMap<>();

    /** The entity type of one kind for one texture, made once and reused. */
    private static RenderType textured(String kind, ResourceLocation texture) {
        return TEXTURED.computeIfAbsent(kind + "[" + texture + "]", name -> new Textured(name, texture));
    }

    /** entitySolid */
    public static RenderType m_110446_(ResourceLocation texture) {
        return textured("entity_solid", texture);
    }

    /** entityCutout */
    public static RenderType m_110452_(ResourceLocation texture) {
        return textured("entity_cutout", texture);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return textured("entity_cutout_no_cull", texture);
    }

    /** entityTranslucentCull */
    public static RenderType m_110470_(ResourceLocation texture) {
        return textured("entity_translucent_cull", texture);
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return textured("entity_translucent", texture);
    }

    /** eyes */
    public static RenderType m_110488_(ResourceLocation texture) {
        return textured("eyes", texture);
    }

    /** An entity type drawing one texture in the new-entity vertex format. */
    private static final class Textured extends RenderType {
        private final ResourceLocation texture;

        Textured(String name, ResourceLocation texture) {
            // Every kind gets the same format, mode, size and flags here, with empty setup and
            // clear that bind no texture, unlike the game's per-kind states.
            super(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false, () -> {}, () -> {});
            this.texture = texture;
        }

        @Override
        public String toString() {
            return "RenderType[" + f_110133_ + ", " + texture + "]";
        }
    }

    private static final class Composite extends RenderType {
        Composite(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                  boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.states.forEach(RenderStateShard::m_110185_),
                    () -> state.states.forEach(RenderStateShard::m_110188_));
        }
    }

    public static final class CompositeState {
        final List<RenderStateShard> states;
        final boolean outline;

        private CompositeState(List<RenderStateShard> states, boolean outline) {
            this.states = states;
            this.outline = outline;
        }

        /** builder */
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            /**
             * The shader defaults to position-color-lightmap, whereas the game's builder starts
             * with no shader, and this builder keeps only five shard kinds.
             */
            private RenderStateShard shader = f_173075_;
            private RenderStateShard transparency = new TransparencyStateShard("no_transparency", () -> {}, () -> {});
            private RenderStateShard cull = new CullStateShard(true);
            private RenderStateShard lightmap = new LightmapStateShard(false);
            private RenderStateShard writeMask = new WriteMaskStateShard(true, true);

            private CompositeStateBuilder() {
            }

            /** setShaderState */
            public CompositeStateBuilder m_173292_(ShaderStateShard state) {
                this.shader = state;
                return this;
            }

            /** setTransparencyState */
            public CompositeStateBuilder m_110685_(TransparencyStateShard state) {
                this.transparency = state;
                return this;
            }

            /** setCullState */
            public CompositeStateBuilder m_110661_(CullStateShard state) {
                this.cull = state;
                return this;
            }

            /** setLightmapState */
            public CompositeStateBuilder m_110671_(LightmapStateShard state) {
                this.lightmap = state;
                return this;
            }

            /** setWriteMaskState */
            public CompositeStateBuilder m_110687_(WriteMaskStateShard state) {
                this.writeMask = state;
                return this;
            }

            /** createCompositeState(outline) */
            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(List.of(shader, transparency, cull, lightmap, writeMask), outline);
            }
        }
    }
}
