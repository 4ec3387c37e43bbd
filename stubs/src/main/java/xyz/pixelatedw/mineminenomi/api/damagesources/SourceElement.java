// Stand-in for the base mod's SourceElement: the element of a damage source.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceElement {
    NONE,
    FIRE,
    ICE,
    LIGHTNING,
    WATER,
    POISON,
    LIGHT,
    MAGMA,
    SLIME,
    SHADOW,
    EXPLOSION,
    WIND,
    AIR,
    RUST;

    /** The icon of this kind; none are drawn here, so there is none. */
    @javax.annotation.Nullable
    public net.minecraft.resources.ResourceLocation getTexture() {
        return null;
    }

    /** The lower-case name used in translation keys. */
    public String getUnlocalizedName() {
        return this.name().toLowerCase(java.util.Locale.ROOT);
    }
}
