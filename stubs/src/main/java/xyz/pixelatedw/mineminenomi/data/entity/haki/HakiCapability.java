// Stand-in for the base mod's HakiCapability: one haki record per living entity, kept in a weak identity map and attached
// to each living entity as the capability its own provider answers.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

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
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class HakiCapability implements ICapabilityProvider {
    public static final Capability<IHakiData> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    private final IHakiData data;

    private HakiCapability(IHakiData data) {
        this.data = data;
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity living) {
            event.addCapability(new ResourceLocation("mineminenomi", "haki"), new HakiCapability(data(living)));
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return INSTANCE.orEmpty(capability, LazyOptional.of(() -> this.data));
    }

    private static final Map<LivingEntity, IHakiData> DATA = new MapMaker().weakKeys().makeMap();

    public static Optional<IHakiData> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(entity.getCapability(INSTANCE).orElseGet(() -> data(entity)));
    }

    private static IHakiData data(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new Base());
    }

    /** The kept values; the overuse ceiling is the base mod's default of 1000. */
    private static final class Base implements IHakiData {
        private float busoshoku;
        private float kenbunshoku;
        private int overuse;

        public float getBusoshokuHakiExp() { return this.busoshoku; }

        public void setBusoshokuHakiExp(float exp) { this.busoshoku = exp; }

        public float getKenbunshokuHakiExp() { return this.kenbunshoku; }

        public void setKenbunshokuHakiExp(float exp) { this.kenbunshoku = exp; }

        public int getHakiOveruse() { return this.overuse; }

        public void setHakiOveruse(int overuse) { this.overuse = overuse; }

        public int getMaxOveruse() { return 1000; }
    }
}
