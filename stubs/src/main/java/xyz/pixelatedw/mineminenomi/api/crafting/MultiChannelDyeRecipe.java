// Stand-in for the base mod's MultiChannelDyeRecipe: a dye recipe for one colour layer of an item.
package xyz.pixelatedw.mineminenomi.api.crafting;

public class MultiChannelDyeRecipe {
    private final int layer;

    public MultiChannelDyeRecipe(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return this.layer;
    }
}
