// Stand-in for the base mod's HisoLookoutCapability: one seen-target map per living entity, kept in a weak identity map and attached
// to each living entity as the capability its own provider answers.
package xyz.pixelatedw.mineminenomi.data.entity.hisolookout;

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

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class HisoLookoutCapability implements ICapabilityProvider {
    public static final Capability<IHisoLookout> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    private final IHisoLookout data;

    private HisoLookoutCapability(IHisoLookout data) {
        this.data = data;
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity living) {
            event.addCapability(new ResourceLocation("mineminenomi", "hiso_lookout"), new HisoLookoutCapability(data(living)));
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return INSTANCE.orEmpty(capability, LazyOptional.of(() -> this.data));
    }

    private static final Map<LivingEntity, IHisoLookout> DATA = new MapMaker().weakKeys().makeMap();

    public static Optional<IHisoLookout> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(entity.getCapability(INSTANCE).orElseGet(() -> data(entity)));
    }

    private static IHisoLookout data(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> {
            Map<UUID, IHisoLookout.SeenTarget> seen = new HashMap<>();
            return () -> seen;
        });
    }
}
