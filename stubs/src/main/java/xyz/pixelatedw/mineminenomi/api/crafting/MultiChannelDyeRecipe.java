// Stand-in for the base mod's MultiChannelDyeRecipe: a dye recipe for one colour layer of an item; the layer is the one last chosen (CSetDyeLayerPacket).
package xyz.pixelatedw.mineminenomi.api.crafting;

public class MultiChannelDyeRecipe {
    private int layer;

    public MultiChannelDyeRecipe(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return this.layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }
}
