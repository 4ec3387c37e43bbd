// Stand-in for the base mod's SourceType: the kinds a damage source can be.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceType {
    UNKNOWN,
    PHYSICAL,
    FIST,
    SLASH,
    BLUNT,
    PIERCE,
    PROJECTILE,
    SHOCKWAVE,
    INDIRECT,
    INTERNAL;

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
