/*
 * Gives read access to a private field of jigsaw pool elements; callers cast a SinglePoolElement
 * to this interface.
 */
package com.garrezo.akumalib.mixins;

import com.mojang.datafixers.util.Either;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@code SinglePoolElement.template}, the structure a jigsaw piece stands for.
 */
@Mixin(SinglePoolElement.class)
public interface SinglePoolElementAccessor {
    /**
     * Mixin generates the body. The Either holds either the template's id on the left or a loaded
     * template on the right.
     */
    @Accessor("template")
    Either<ResourceLocation, StructureTemplate> akumalib$template();
}
