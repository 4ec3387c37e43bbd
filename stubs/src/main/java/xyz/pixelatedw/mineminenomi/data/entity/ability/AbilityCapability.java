// Stand-in for the base mod's AbilityCapability: one AbilityData per living entity, kept in a weak identity map and attached
// to each living entity as the capability its own provider answers, saving and loading it; it ticks the
// entity's abilities.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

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

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class AbilityCapability implements ICapabilitySerializable<net.minecraft.nbt.CompoundTag> {
    public static final Capability<IAbilityData> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    private final IAbilityData data;

    private AbilityCapability(IAbilityData data) {
        this.data = data;
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity living) {
            event.addCapability(new ResourceLocation("mineminenomi", "abilities"), new AbilityCapability(data(living)));
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return INSTANCE.orEmpty(capability, LazyOptional.of(() -> this.data));
    }

    @Override
    public net.minecraft.nbt.CompoundTag serializeNBT() {
        return ((AbilityDataBase) this.data).serializeNBT();
    }

    @Override
    public void deserializeNBT(net.minecraft.nbt.CompoundTag nbt) {
        ((AbilityDataBase) this.data).deserializeNBT(nbt);
    }

    private static final Map<LivingEntity, IAbilityData> DATA = new MapMaker().weakKeys().makeMap();

    /** Whether the entity has unlocked that ability. */
    public static boolean hasUnlockedAbility(LivingEntity entity, xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?> core) {
        return get(entity).map(data -> data.hasUnlockedAbility(core)).orElse(false);
    }

    public static Optional<IAbilityData> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(entity.getCapability(INSTANCE).orElseGet(() -> data(entity)));
    }

    /** Ticks the entity's equipped and passive abilities (each living tick). */
    public static void tick(LivingEntity entity) {
        IAbilityData data = get(entity).orElse(null);
        if (data != null) {
            lambda$tick$1(entity, data);
        }
    }

    /** The base mod's lambda over the entity's ability data. */
    private static void lambda$tick$1(LivingEntity entity, IAbilityData data) {
        for (xyz.pixelatedw.mineminenomi.api.abilities.IAbility ability : data.getEquippedAndPassiveAbilities()) {
            ability.tick(entity);
        }
    }

    private static IAbilityData data(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new AbilityDataBase(e));
    }
}
