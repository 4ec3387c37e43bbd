// Stand-in for the base mod's AnimationCapability: one animation holder per living entity, kept in a weak identity map and attached
// to each living entity as the capability its own provider answers.
package xyz.pixelatedw.mineminenomi.data.entity.animation;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class AnimationCapability implements ICapabilityProvider {
    public static final Capability<IAnimationData> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    private final IAnimationData data;

    private AnimationCapability(IAnimationData data) {
        this.data = data;
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof net.minecraft.world.entity.LivingEntity living) {
            event.addCapability(new ResourceLocation("mineminenomi", "animation"), new AnimationCapability(data(living)));
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return INSTANCE.orEmpty(capability, LazyOptional.of(() -> this.data));
    }

    private static final java.util.Map<net.minecraft.world.entity.LivingEntity, IAnimationData> DATA = new com.google.common.collect.MapMaker().weakKeys().makeMap();

    public static java.util.Optional<IAnimationData> get(net.minecraft.world.entity.LivingEntity entity) {
        if (entity == null) {
            return java.util.Optional.empty();
        }
        return java.util.Optional.of(entity.getCapability(INSTANCE).orElseGet(() -> data(entity)));
    }

    private static IAnimationData data(net.minecraft.world.entity.LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new IAnimationData() {
            private xyz.pixelatedw.mineminenomi.api.animations.Animation<?, ?> animation;

            @Override
            public xyz.pixelatedw.mineminenomi.api.animations.Animation<?, ?> getAnimation() {
                return animation;
            }

            @Override
            public void setAnimation(xyz.pixelatedw.mineminenomi.api.animations.Animation<?, ?> animation) {
                this.animation = animation;
            }
        });
    }
}
