// Stand-in for Minecraft 1.20.1's StructurePoolElement: one piece a jigsaw pool can place, with its projection.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.Function;

public abstract class StructurePoolElement {
    private final StructureTemplatePool.Projection projection;

    protected StructurePoolElement(StructureTemplatePool.Projection projection) {
        this.projection = projection;
    }

    /** getProjection */
    public StructureTemplatePool.Projection m_210539_() {
        return this.projection;
    }

    /** single(id): a piece made of the template with that id */
    public static Function<StructureTemplatePool.Projection, SinglePoolElement> m_210526_(String id) {
        return projection -> new SinglePoolElement(com.mojang.datafixers.util.Either.left(new net.minecraft.resources.ResourceLocation(id)), projection);
    }

    /** feature(feature): a piece that places the feature */
    public static Function<StructureTemplatePool.Projection, FeaturePoolElement> m_210502_(
            net.minecraft.core.Holder<net.minecraft.world.level.levelgen.placement.PlacedFeature> feature) {
        return projection -> new FeaturePoolElement(feature, projection);
    }
}
