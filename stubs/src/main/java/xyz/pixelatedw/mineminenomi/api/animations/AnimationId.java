// Stand-in for the base mod's AnimationId: names an animation an ability plays on its user; A is the animation's class.
package xyz.pixelatedw.mineminenomi.api.animations;

import net.minecraft.resources.ResourceLocation;

public final class AnimationId<A> {
    private final ResourceLocation id;

    public AnimationId(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AnimationId<?> animation && animation.id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
