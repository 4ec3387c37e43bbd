package com.garrezo.akumalib.mixins;

import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads and sets the weight of a single loot entry. This is a vanilla class, so it is remapped by
 * default.
 */
@Mixin(LootPoolSingletonContainer.class)
public interface LootPoolSingletonContainerAccessor {

    @Accessor("weight")
    int akumalib$getWeight();

    @Mutable
    @Accessor("weight")
    void akumalib$setWeight(int weight);
}
