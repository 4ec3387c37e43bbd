// Stand-in for the base mod's AbilityOverlay: a texture and colour an ability lays over part of its user's body.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.awt.Color;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class AbilityOverlay {
    @Nullable
    private final ResourceLocation texture;
    private final Color color;
    private final OverlayPart overlayPart;

    public AbilityOverlay(@Nullable ResourceLocation texture, Color color, OverlayPart overlayPart) {
        this.texture = texture;
        this.color = color;
        this.overlayPart = overlayPart;
    }

    @Nullable
    public ResourceLocation getTexture() {
        return this.texture;
    }

    public Color getColor() {
        return this.color;
    }

    public OverlayPart getOverlayPart() {
        return this.overlayPart;
    }

    public enum OverlayPart {
        BODY, ARM, LEG, LIMB
    }
}
