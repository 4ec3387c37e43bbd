package com.garrezo.akumalib.mixins;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.entries.LootItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the item a loot entry gives. This is a vanilla class, so it is remapped by default.
 */
@Mixin(LootItem.class)
public interface LootItemAccessor {

    @Accessor("item")
    Item akumalib$getItem();
}
