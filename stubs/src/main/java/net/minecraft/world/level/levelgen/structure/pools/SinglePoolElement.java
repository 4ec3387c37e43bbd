// Stand-in for Minecraft 1.20.1's SinglePoolElement: a pool piece made of one template; it keeps the template it names.
package net.minecraft.world.level.levelgen.structure.pools;

public class SinglePoolElement extends StructurePoolElement {
    /** template (SRG id a guess): Left: the template's id; Right: the loaded template */
    protected final com.mojang.datafixers.util.Either<net.minecraft.resources.ResourceLocation,
            net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate> f_210411_;

    public SinglePoolElement(com.mojang.datafixers.util.Either<net.minecraft.resources.ResourceLocation,
            net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate> template, StructureTemplatePool.Projection projection) {
        super(projection);
        this.f_210411_ = template;
    }
}
