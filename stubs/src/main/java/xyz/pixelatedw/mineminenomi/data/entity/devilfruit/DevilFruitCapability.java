// Stand-in for the base mod's DevilFruitCapability: one DevilFruitBase per living entity, kept in a weak identity map,
// and attached to each living entity as the capability its own provider answers, saving and loading that DevilFruitBase.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import com.google.common.collect.MapMaker;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class DevilFruitCapability implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<IDevilFruit> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});
    private static final Map<LivingEntity, DevilFruitBase> DATA = new MapMaker().weakKeys().makeMap();

    public static Optional<IDevilFruit> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(entity.getCapability(INSTANCE).orElseGet(() -> data(entity)));
    }

    private static DevilFruitBase data(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new DevilFruitBase());
    }

    private final DevilFruitBase data;

    private DevilFruitCapability(DevilFruitBase data) {
        this.data = data;
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity living) {
            event.addCapability(new ResourceLocation("mineminenomi", "devil_fruit"), new DevilFruitCapability(data(living)));
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return INSTANCE.orEmpty(capability, LazyOptional.of(() -> this.data));
    }

    @Override
    public CompoundTag serializeNBT() {
        return this.data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        this.data.deserializeNBT(tag);
    }
}
