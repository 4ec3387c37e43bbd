// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.DefaultVertexFormat: the vertex formats the callers name.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    /** POSITION_COLOR. */
    public static final VertexFormat f_85815_ = new VertexFormat(List.of("Position", "Color"));

    /** POSITION_COLOR_LIGHTMAP. */
    public static final VertexFormat f_85816_ = new VertexFormat(List.of("Position", "Color", "UV2"));

    /** POSITION_TEX_COLOR. */
    public static final VertexFormat f_85819_ = new VertexFormat(List.of("Position", "UV0", "Color"));

    /** NEW_ENTITY. */
    public static final VertexFormat f_85812_ = new VertexFormat(List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));

    private DefaultVertexFormat() {}
}
