package com.garrezo.akumalib.mixins;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads and replaces a loot pool's entries, which the Devil Fruit boxes reshape. This is a vanilla
 * class, so it is remapped by default.
 */
@Mixin(LootPool.class)
public interface LootPoolAccessor {

    @Accessor("entries")
    LootPoolEntryContainer[] akumalib$getEntries();

    @Mutable
    @Accessor("entries")
    void akumalib$setEntries(LootPoolEntryContainer[] entries);
}
