// Stand-in for the base mod's GCDCapability: per-entity global cooldown, counted in game ticks; its provider is attached to each living entity.
package xyz.pixelatedw.mineminenomi.data.entity.gcd;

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

import java.util.Map;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class GCDCapability implements ICapabilityProvider {
    public static final Capability<GCDCapability> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity) {
            event.addCapability(new ResourceLocation("mineminenomi", "gcd"), new GCDCapability());
        }
    }

    /** The state is kept in the map above, so the provider answers with itself. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return INSTANCE.orEmpty(capability, LazyOptional.of(() -> this));
    }

    /** Game time until which each entity is on its global cooldown. */
    private static final Map<LivingEntity, Long> UNTIL = new MapMaker().weakKeys().makeMap();

    public static void startGCD(LivingEntity entity, int ticks) {
        UNTIL.put(entity, entity.m_9236_().m_46467_() + ticks);
    }

    public static boolean isOnGCD(LivingEntity entity) {
        Long until = entity == null ? null : UNTIL.get(entity);
        return until != null && entity.m_9236_() != null && entity.m_9236_().m_46467_() < until;
    }
}
