// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtUtils: UUID and block-state helpers for NBT.
package net.minecraft.nbt;

import java.util.Map;
import java.util.UUID;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** createUUID: four ints, most significant first */
    public static IntArrayTag m_129226_(UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** loadUUID */
    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag a) || a.m_128648_().length != 4)
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + tag);
        int[] v = a.m_128648_();
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    /** writeBlockState: {Name: block id, Properties: {name: value}} */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        tag.m_128359_("Name", String.valueOf(id));
        Map<Property<?>, Comparable<?>> values = state.m_61148_();
        if (!values.isEmpty()) {
            CompoundTag props = new CompoundTag();
            values.forEach((p, v) -> props.m_128359_(p.m_61708_(), valueName(v)));
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    private static String valueName(Comparable<?> v) {
        // Enums give their lowercased constant name; Minecraft asks the property for the value's
        // serialized name, which may differ.
        return v instanceof Enum<?> e ? e.name().toLowerCase(java.util.Locale.ROOT) : String.valueOf(v);
    }

    /** readBlockState(block lookup, tag): air when the block is unknown; unknown properties or values are skipped */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128425_("Name", Tag.TAG_STRING)) return Blocks.f_50016_.m_49966_();
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        if (id == null) return Blocks.f_50016_.m_49966_();
        // Falls back to the Forge block registry; Minecraft returns air when the lookup has no
        // such block.
        Block block = blocks.m_254902_(ResourceKey.m_135785_(Registries.f_256747_, id)).map(Holder::m_203334_)
                .orElseGet(() -> ForgeRegistries.BLOCKS.getValue(id));
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        if (tag.m_128425_("Properties", Tag.TAG_COMPOUND)) {
            CompoundTag props = tag.m_128469_("Properties");
            for (String name : props.m_128431_()) {
                Property<?> property = block.m_49965_().m_61081_(name);
                if (property != null) state = with(state, property, props.m_128461_(name));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        for (T candidate : property.m_6908_()) {
            if (valueName(candidate).equals(value)) return state.m_61124_(property, candidate);
        }
        return state;
    }
    /** writeBlockPos */
    public static CompoundTag m_129224_(net.minecraft.core.BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    /** readBlockPos */
    public static net.minecraft.core.BlockPos m_129239_(CompoundTag tag) {
        return new net.minecraft.core.BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    /** writeGameProfile: name and id */
    public static CompoundTag m_129230_(CompoundTag tag, com.mojang.authlib.GameProfile profile) {
        // Writes only Name and Id; Minecraft also stores the profile's properties under Properties
        // and reads them back.
        if (profile.getName() != null) tag.m_128359_("Name", profile.getName());
        if (profile.getId() != null) tag.m_128362_("Id", profile.getId());
        return tag;
    }

    /** readGameProfile: null when neither name nor id is there */
    public static com.mojang.authlib.GameProfile m_129228_(CompoundTag tag) {
        String name = tag.m_128441_("Name") ? tag.m_128461_("Name") : null;
        UUID id = tag.m_128403_("Id") ? tag.m_128342_("Id") : null;
        return name == null && id == null ? null : new com.mojang.authlib.GameProfile(id, name);
    }
}
