// Stand-in for Minecraft 1.20.1's FeaturePoolElement: a jigsaw piece that places a feature.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class FeaturePoolElement extends StructurePoolElement {
    private final Holder<PlacedFeature> feature;

    public FeaturePoolElement(Holder<PlacedFeature> feature, StructureTemplatePool.Projection projection) {
        super(projection);
        this.feature = feature;
    }
}
