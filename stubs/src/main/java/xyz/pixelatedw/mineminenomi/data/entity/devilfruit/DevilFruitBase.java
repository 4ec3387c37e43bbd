// Stand-in for the base mod's DevilFruitBase: keeps the fruit id, the awakened flag and the active morphs.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class DevilFruitBase implements IDevilFruit {
    @Nullable
    private ResourceLocation fruit;
    private boolean awakened;
    private boolean insideLogiaBlock;
    private boolean yamiPower;

    @Override
    public boolean hasYamiPower() {
        return this.yamiPower;
    }

    @Override
    public void setYamiPower(boolean yamiPower) {
        this.yamiPower = yamiPower;
    }

    @Override
    public boolean isInsideLogiaBlock() {
        return this.insideLogiaBlock;
    }

    @Override
    public void setInsideLogiaBlock(boolean inside) {
        this.insideLogiaBlock = inside;
    }
    private final List<MorphInfo> morphs = new ArrayList<>();

    @Override
    public void setDevilFruit(@Nullable ResourceLocation fruit) {
        this.fruit = fruit;
    }

    /** Declared here, not only in the interface, since mixins hook these on DevilFruitBase itself. */
    @Override
    public void setDevilFruit(@Nullable AkumaNoMiItem fruit) {
        setDevilFruit(fruit == null ? null : ForgeRegistries.ITEMS.getKey(fruit));
    }

    @Override
    public boolean hasDevilFruit(AkumaNoMiItem fruit) {
        return fruit != null && getDevilFruitItem() == fruit;
    }

    @Override
    public boolean hasAnyDevilFruit() {
        return this.fruit != null;
    }

    @Override
    public boolean hasDevilFruit(RegistryObject<? extends AkumaNoMiItem> fruit) {
        return this.fruit != null && fruit != null && this.fruit.equals(fruit.getId());
    }

    @Override
    public Item getDevilFruitItem() {
        return this.fruit == null ? null : ForgeRegistries.ITEMS.getValue(this.fruit);
    }

    @Override
    public boolean hasAwakenedFruit() {
        return this.awakened;
    }

    @Override
    public void setAwakenedFruit(boolean awakened) {
        this.awakened = awakened;
    }

    @Override
    public List<MorphInfo> getActiveMorphs() {
        return this.morphs;
    }

    @Override
    public void addMorph(MorphInfo morph) {
        this.morphs.add(morph);
    }

    @Override
    public void removeMorph(MorphInfo morph) {
        this.morphs.remove(morph);
    }

    @Override
    public void clearMorphs() {
        this.morphs.clear();
    }

    @Override
    public Optional<MorphInfo> getCurrentMorph() {
        return this.morphs.stream().filter(m -> m != null && !m.isPartial()).findFirst();
    }
}
