package com.garrezo.akumalib.api.titles;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Titles a player has received and which one they wear, as a capability with an attached
 * {@link Provider}. Other mods can read it with {@link AkumaTitles#getData} and decide what
 * to do with the titles they recognize.
 * <p>
 * Change it through {@link AkumaTitles#grant}, {@link AkumaTitles#revoke} and
 * {@link AkumaTitles#wear} so that the client is told.
 */
public class TitleData {

    public static final Capability<TitleData> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() { });
    public static final ResourceLocation CAPABILITY_ID = new ResourceLocation("akumalib", "titles");

    /** Titles granted explicitly. */
    private final Set<ResourceLocation> granted = new HashSet<>();

    /** The title the player is showing, or {@code null} for none. */
    @Nullable
    private ResourceLocation worn;

    /** The set last confirmed to the client, to send only what has changed. */
    @Nullable
    private Set<ResourceLocation> sentHeld;
    @Nullable
    private ResourceLocation sentWorn;

    /** The worn title last put in the tab list, as a string. */
    @Nullable
    private String shown;

    /** When the player last changed the worn title, to limit the frequency of changes. */
    private int wornAt = Integer.MIN_VALUE / 2;

    public Set<ResourceLocation> getGranted() {
        return Collections.unmodifiableSet(granted);
    }

    public boolean grant(ResourceLocation id) {
        return granted.add(id);
    }

    public boolean revoke(ResourceLocation id) {
        return granted.remove(id);
    }

    @Nullable
    public ResourceLocation getWorn() {
        return worn;
    }

    public void setWorn(@Nullable ResourceLocation worn) {
        this.worn = worn;
    }

    @Nullable
    Set<ResourceLocation> getSentHeld() {
        return sentHeld;
    }

    @Nullable
    ResourceLocation getSentWorn() {
        return sentWorn;
    }

    void setSent(Set<ResourceLocation> held, @Nullable ResourceLocation worn) {
        // An immutable copy, so later edits to the caller's set cannot alter what counts as sent.
        this.sentHeld = Set.copyOf(held);
        this.sentWorn = worn;
    }

    @Nullable
    String getShown() {
        return shown;
    }

    void setShown(String shown) {
        this.shown = shown;
    }

    boolean wornLately(int now, int ticks) {
        // Example: a change at tick 100 blocks further ones until tick 110 when ticks is 10.
        return now - wornAt < ticks;
    }

    void setWornAt(int now) {
        this.wornAt = now;
    }

    /** Copies the granted and worn titles from another instance. */
    public void copyFrom(TitleData other) {
        // The sent and shown state is left out, so the new instance resends everything on its
        // first refresh.
        granted.clear();
        granted.addAll(other.granted);
        worn = other.worn;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();

        ListTag list = new ListTag();
        granted.forEach(id -> list.add(StringTag.m_129297_(id.toString())));
        tag.m_128365_("granted", list);

        if (worn != null) {
            tag.m_128359_("worn", worn.toString());
        }

        return tag;
    }

    /**
     * Loads the titles, replacing what was there.
     */
    public void load(CompoundTag tag) {
        granted.clear();

        // 8 is the string tag type
        ListTag list = tag.m_128437_("granted", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            ResourceLocation id = ResourceLocation.m_135820_(list.m_128778_(i));
            // Entries that do not parse as an id are skipped instead of failing the whole load.
            if (id != null) {
                granted.add(id);
            }
        }

        // A stored id that does not parse gives null, which means no title is worn.
        worn = tag.m_128441_("worn") ? ResourceLocation.m_135820_(tag.m_128461_("worn")) : null;
    }

    /** Capability provider holding one {@link TitleData}. */
    public static class Provider implements ICapabilitySerializable<CompoundTag> {

        private final TitleData data = new TitleData();
        /**
         * Handed out to every caller; invalidate() stops the holders that were given it.
         */
        private final LazyOptional<TitleData> optional = LazyOptional.of(() -> data);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            return CAPABILITY.orEmpty(capability, optional);
        }

        @Override
        public CompoundTag serializeNBT() {
            return data.save();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            data.load(tag);
        }

        /** Invalidates the exposed capability. */
        public void invalidate() {
            optional.invalidate();
        }
    }
}
