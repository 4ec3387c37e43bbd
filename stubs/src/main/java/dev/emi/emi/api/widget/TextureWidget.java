// Stand-in for EMI's dev.emi.emi.api.widget.TextureWidget: a texture region drawn at a position.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;

public class TextureWidget extends Widget {
    public final EmiTexture texture;
    public final int x, y;

    public TextureWidget(EmiTexture texture, int x, int y) {
        this.texture = texture;
        this.x = x;
        this.y = y;
    }
}
