// Stand-in for the base mod's HakiCapability: one haki record per living entity, kept in a weak identity map and attached
// to each living entity as the capability its own provider answers, saving and loading it; a player's gain posts HakiExpEvent.Pre.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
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

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class HakiCapability implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<IHakiData> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    private final IHakiData data;

    public HakiCapability(IHakiData data) {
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

    /** Saves both hakis' experience and the overuse. */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128350_("busoshokuHakiExp", this.data.getBusoshokuHakiExp());
        nbt.m_128350_("kenbunshokuHakiExp", this.data.getKenbunshokuHakiExp());
        nbt.m_128405_("hakiOveruse", this.data.getHakiOveruse());
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        this.data.setBusoshokuHakiExp(nbt.m_128457_("busoshokuHakiExp"));
        this.data.setKenbunshokuHakiExp(nbt.m_128457_("kenbunshokuHakiExp"));
        this.data.setHakiOveruse(nbt.m_128451_("hakiOveruse"));
    }

    private static final Map<LivingEntity, IHakiData> DATA = new MapMaker().weakKeys().makeMap();

    public static Optional<IHakiData> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(entity.getCapability(INSTANCE).orElseGet(() -> data(entity)));
    }

    private static IHakiData data(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new Base(e));
    }

    /** The kept values; the overuse ceiling is the base mod's default of 1000. */
    private static final class Base implements IHakiData {
        /** The entity the record belongs to; weak, so the record does not keep it alive. */
        private final WeakReference<LivingEntity> owner;
        private float busoshoku;
        private float kenbunshoku;
        private int overuse;

        Base(LivingEntity owner) {
            this.owner = new WeakReference<>(owner);
        }

        public float getBusoshokuHakiExp() { return this.busoshoku; }

        public void setBusoshokuHakiExp(float exp) { this.busoshoku = exp; }

        public void alterBusoshokuHakiExp(float exp, StatChangeSource source) {
            if (this.owner.get() instanceof Player player) {
                HakiExpEvent.Pre event = new HakiExpEvent.Pre(player, exp, source);
                MinecraftForge.EVENT_BUS.post(event);
                exp = event.getHakiExp();
            }
            this.busoshoku += exp;
        }

        public float getKenbunshokuHakiExp() { return this.kenbunshoku; }

        public void setKenbunshokuHakiExp(float exp) { this.kenbunshoku = exp; }

        public int getHakiOveruse() { return this.overuse; }

        public void setHakiOveruse(int overuse) { this.overuse = overuse; }

        public int getMaxOveruse() { return 1000; }
    }
}
