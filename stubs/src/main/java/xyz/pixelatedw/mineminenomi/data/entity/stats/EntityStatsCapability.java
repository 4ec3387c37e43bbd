// Stand-in for the base mod's EntityStatsCapability: one EntityStatsBase per living entity, kept in a weak identity map and attached
// to each living entity as the capability its own provider answers, saving and loading it.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

/**
 * Attaches to every living entity a provider holding that entity's EntityStatsBase, drawn from a
 * weak-keyed map, and saves and loads it through that object's NBT methods; get() falls back to
 * the same map entry when the capability is absent.
 */
@Mod.EventBusSubscriber(modid = "mineminenomi")
public class EntityStatsCapability implements ICapabilitySerializable<net.minecraft.nbt.CompoundTag> {
    public static final Capability<IEntityStats> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    private final IEntityStats data;

    private EntityStatsCapability(IEntityStats data) {
        this.data = data;
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity living) {
            event.addCapability(new ResourceLocation("mineminenomi", "entity_stats"), new EntityStatsCapability(data(living)));
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return INSTANCE.orEmpty(capability, LazyOptional.of(() -> this.data));
    }

    @Override
    public net.minecraft.nbt.CompoundTag serializeNBT() {
        return ((EntityStatsBase) this.data).serializeNBT();
    }

    @Override
    public void deserializeNBT(net.minecraft.nbt.CompoundTag nbt) {
        ((EntityStatsBase) this.data).deserializeNBT(nbt);
    }

    private static final Map<LivingEntity, IEntityStats> DATA = new MapMaker().weakKeys().makeMap();

    public static Optional<IEntityStats> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(entity.getCapability(INSTANCE).orElseGet(() -> data(entity)));
    }

    private static IEntityStats data(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new EntityStatsBase(e));
    }
}
