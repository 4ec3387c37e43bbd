// Stand-in for the base mod's IDevilFruit: the eaten fruit, its awakening and the entity's active morphs.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public interface IDevilFruit {
    void setDevilFruit(@Nullable ResourceLocation fruit);

    /** setDevilFruit(item): the fruit by its item id; null clears it */
    default void setDevilFruit(@Nullable AkumaNoMiItem fruit) {
        setDevilFruit(fruit == null ? null : net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(fruit));
    }

    /** Takes the eaten fruit away. */
    default void removeDevilFruit() {
        setDevilFruit((ResourceLocation) null);
    }

    boolean hasAnyDevilFruit();

    /** Whether the Yami power is held (it can come on top of another fruit). */
    boolean hasYamiPower();

    void setYamiPower(boolean yamiPower);

    boolean hasDevilFruit(RegistryObject<? extends AkumaNoMiItem> fruit);

    /** Whether the eaten fruit is that item. */
    default boolean hasDevilFruit(AkumaNoMiItem fruit) {
        return fruit != null && getDevilFruitItem() == fruit;
    }

    @Nullable
    Item getDevilFruitItem();

    boolean hasAwakenedFruit();

    void setAwakenedFruit(boolean awakened);

    List<MorphInfo> getActiveMorphs();

    void addMorph(MorphInfo morph);

    void removeMorph(MorphInfo morph);

    void clearMorphs();

    boolean isInsideLogiaBlock();

    void setInsideLogiaBlock(boolean inside);

    /** The first active morph that is not partial. */
    Optional<MorphInfo> getCurrentMorph();

    /** The current morph; with ignorePartials only a whole-body one, else the first active one of any kind. */
    default Optional<MorphInfo> getCurrentMorph(boolean ignorePartials) {
        return ignorePartials ? getCurrentMorph() : getActiveMorphs().stream().filter(java.util.Objects::nonNull).findFirst();
    }
    /** The id of the eaten fruit, if any. */
    default Optional<ResourceLocation> getDevilFruit() {
        Item item = getDevilFruitItem();
        return item == null ? Optional.empty() : Optional.ofNullable(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item));
    }
}
