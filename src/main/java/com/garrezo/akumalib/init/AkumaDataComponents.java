/*
 * Registers three item data component types under the akumalib namespace through one
 * DeferredRegister. Each type pairs a persistent codec, used when the item is saved, with a stream
 * codec, used when it is synced to clients, so the value survives both saving and network sync.
 */
package com.garrezo.akumalib.init;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Item data components registered by the mod. */
public final class AkumaDataComponents {

    /**
     * Holds only static registrations; it is never instantiated.
     */
    private AkumaDataComponents() {}

    /**
     * Every holder below is registered through this field, so it must stay declared above them, or
     * it would still be null when their initialisers run.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "akumalib");

    /** Id of a recipe the item refers to. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> RECIPE =
            DATA_COMPONENTS.registerComponentType("recipe", builder -> builder
                    .persistent(ResourceLocation.CODEC)
                    .networkSynchronized(ResourceLocation.STREAM_CODEC));

    /**
     * A plain float, stored with Codec.FLOAT and sent with ByteBufCodecs.FLOAT.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Float>> DRAW_SCALE =
            DATA_COMPONENTS.registerComponentType("draw_scale", builder -> builder
                    .persistent(Codec.FLOAT)
                    .networkSynchronized(ByteBufCodecs.FLOAT));

    /**
     * An arbitrary compound tag; no structure is enforced here, so readers must cope with missing
     * or unexpected keys.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> SMILE =
            DATA_COMPONENTS.registerComponentType("smile", builder -> builder
                    .persistent(CompoundTag.CODEC)
                    .networkSynchronized(ByteBufCodecs.COMPOUND_TAG));
}
