/*
 * Builds armor items whose material holds one dyeable layer per default colour of an OutfitPiece,
 * plus a final undyed layer, and maps each layer back to its own texture sheet. The constructor
 * derives the material through cloth. When the piece has layers, it also seeds the stack's
 * multi-channel dye component with a copy of the piece defaults. getArmorTexture, layerTint and
 * getLayerColor all treat layer indices below piece.layers() as tinted and anything else as the
 * base layer, so the material's layer order and the piece's layer count must stay in step.
 */
package com.garrezo.akumalib.api.outfits;

import com.garrezo.akumalib.api.renderers.OutfitModels;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import xyz.pixelatedw.mineminenomi.api.items.components.MultiChannelItemColor;
import xyz.pixelatedw.mineminenomi.init.ModDataComponents;

/**
 * Wearable layered clothing. Each tinted layer has its own texture
 * ({@code <namespace>:textures/models/armor/<name>_<n>.png}) and its own colour channel; an untinted
 * base layer ({@code <name>.png}) sits on top.
 */
public class OutfitItem extends ArmorItem {

    /** Base cloth material with a single {@code akumalib:outfit} layer. */
    public static final Holder<ArmorMaterial> CLOTH = Holder.direct(new ArmorMaterial(
            Map.of(), 0, SoundEvents.ARMOR_EQUIP_LEATHER, () -> Ingredient.EMPTY,
            List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("akumalib", "outfit"))), 0f, 0f));

    private final ResourceLocation id;
    private final OutfitPiece piece;
    private final String texture;

    public OutfitItem(final String namespace, final OutfitPiece piece) {
        this(namespace, piece, new Item.Properties());
    }

    public OutfitItem(final String namespace, final OutfitPiece piece, final Item.Properties properties) {
        // A piece with no layers gets no dye component at all. Otherwise the component starts from
        // a cloned defaults array, so the record's own array is not handed to it.
        super(cloth(ResourceLocation.fromNamespaceAndPath(namespace, piece.name()), piece.layers()), piece.type(),
                piece.layers() == 0 ? properties : properties.component(
                        ModDataComponents.MULTI_CHANNEL_DYES, new MultiChannelItemColor(piece.defaults().clone())));
        this.id = ResourceLocation.fromNamespaceAndPath(namespace, piece.name());
        this.piece = piece;
        // Holds the texture path without its suffix or extension; getArmorTexture appends both.
        this.texture = namespace + ":textures/models/armor/" + piece.name();
    }

    /** The shared cloth material with one dyeable layer per colour plus an untinted base layer. */
    private static Holder<ArmorMaterial> cloth(final ResourceLocation asset, final int layers) {
        ArmorMaterial base = CLOTH.value();
        List<ArmorMaterial.Layer> made = new ArrayList<>();
        // The loop runs layers + 1 times. Indices below layers become dyeable layers with suffix
        // _i, and the last one is the undyed base with an empty suffix. For a piece named robe
        // with two defaults this gives robe_0, robe_1 and robe.
        for (int i = 0; i <= layers; i++) {
            made.add(new ArmorMaterial.Layer(asset, i < layers ? "_" + i : "", i < layers));
        }
        // Every stat except the layer list is copied from CLOTH, so CLOTH's single outfit layer is
        // replaced rather than extended.
        return Holder.direct(new ArmorMaterial(base.defense(), base.enchantmentValue(), base.equipSound(),
                base.repairIngredient(), made, base.toughness(), base.knockbackResistance()));
    }

    public ResourceLocation id() {
        return this.id;
    }

    public OutfitPiece piece() {
        return this.piece;
    }

    /** Each tinted layer reads its own sheet with a {@code _<n>} suffix; the base layer has none. */
    @Override
    public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot,
                                            ArmorMaterial.Layer layer, boolean hasFoil) {
        // The layer's position in this material's own list picks the suffix. A layer not found
        // gives -1 and, like the last base layer, falls back to the unsuffixed sheet.
        int id = this.getMaterial().value().layers().indexOf(layer);
        String suffix = id >= 0 && id < this.piece.layers() ? "_" + id : "";
        return ResourceLocation.parse(this.texture + suffix + ".png");
    }

    /** Tinted layers use their colour; the base layer is untinted (-1) or 0. */
    public int layerTint(ItemStack stack, int layer, boolean dimple) {
        // Any index at or past the layer count is the base layer, which returns -1 when dimple is
        // set and 0 otherwise.
        return layer < this.piece.layers() ? this.getLayerColor(stack, layer) : (dimple ? -1 : 0);
    }

    public int getDefaultLayerColor(int layer) {
        // Any index at or past the layer count yields white, 0xFFFFFF.
        return layer < this.piece.layers() ? this.piece.defaults()[layer] : 0xFFFFFF;
    }

    public boolean canBeDyed() {
        return this.piece.dyeable();
    }

    public int getMaxLayers() {
        return this.piece.layers();
    }

    /** A layer without a stored colour reads as its opaque default colour. */
    public int getLayerColor(ItemStack stack, int layer) {
        MultiChannelItemColor channels = stack.get(ModDataComponents.MULTI_CHANNEL_DYES.get());
        // Defaults carry no alpha, so the fallback ORs in 0xFF000000: a default of 0x149913 reads
        // as 0xFF149913.
        return channels != null && channels.hasLayerColor(layer)
                ? channels.getLayerColor(layer) : 0xFF000000 | this.getDefaultLayerColor(layer);
    }

    /** Stamps one layer's colour onto the stack (see {@link Outfits#wear}). */
    public void setLayerColor(ItemStack stack, int layer, int rgb) {
        MultiChannelItemColor.setLayerColor(stack, layer, rgb);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(OutfitModels.extensions(this));
    }
}
