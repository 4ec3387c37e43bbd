// Stand-in for the base mod's AnimationCapability: one animation holder per living entity, kept in a weak identity map.
package xyz.pixelatedw.mineminenomi.data.entity.animation;

public class AnimationCapability {
    private static final java.util.Map<net.minecraft.world.entity.LivingEntity, IAnimationData> DATA = new com.google.common.collect.MapMaker().weakKeys().makeMap();

    public static java.util.Optional<IAnimationData> get(net.minecraft.world.entity.LivingEntity entity) {
        if (entity == null) {
            return java.util.Optional.empty();
        }
        return java.util.Optional.of(DATA.computeIfAbsent(entity, e -> new IAnimationData() {
            private xyz.pixelatedw.mineminenomi.api.animations.Animation<?, ?> animation;

            @Override
            public xyz.pixelatedw.mineminenomi.api.animations.Animation<?, ?> getAnimation() {
                return animation;
            }

            @Override
            public void setAnimation(xyz.pixelatedw.mineminenomi.api.animations.Animation<?, ?> animation) {
                this.animation = animation;
            }
        }));
    }
}
