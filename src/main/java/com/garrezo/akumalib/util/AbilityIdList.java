/*
 * On each resource reload, prepare reads the ability ids from the configured file through
 * AkumaSize.readAbilityIds. apply then hands that set to the owner consumer, which is the only
 * place the result goes. Under SimplePreparableReloadListener, apply always receives what prepare
 * returned for the same reload.
 */
package com.garrezo.akumalib.util;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Reload listener that reads a set of ability ids from one resource file and hands it to its owner.
 */
final class AbilityIdList extends SimplePreparableReloadListener<Set<ResourceLocation>> {
    private final ResourceLocation file;
    private final Consumer<Set<ResourceLocation>> owner;

    AbilityIdList(ResourceLocation file, Consumer<Set<ResourceLocation>> owner) {
        this.file = file;
        this.owner = owner;
    }

    @Override
    protected Set<ResourceLocation> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        return AkumaSize.readAbilityIds(manager, this.file);
    }

    @Override
    protected void m_5787_(Set<ResourceLocation> ids, ResourceManager manager, ProfilerFiller profiler) {
        this.owner.accept(ids);
    }
}
