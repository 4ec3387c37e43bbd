// Stand-in for the base mod's DevilFruitBase: keeps the fruit id, the awakened flag and the active morphs (by their ids in the
// morph registry, with the current one cached until they change), and saves and loads them.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class DevilFruitBase implements IDevilFruit, INBTSerializable<CompoundTag> {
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
    /** The active morphs' ids, oldest first. */
    private Deque<ResourceLocation> morphs = new ArrayDeque<>();
    /** Whether the morphs changed since lastMorph was worked out. */
    private boolean isMorphDirty = true;
    /** The first active morph of any kind, as last worked out. */
    private Optional<MorphInfo> lastMorph = Optional.empty();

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
    public void removeDevilFruit() {
        setDevilFruit((ResourceLocation) null);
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
        return this.morphs.stream().map(WyRegistry.MORPHS.get()::getValue).filter(Objects::nonNull).toList();
    }

    @Override
    public void addMorph(MorphInfo morph) {
        this.morphs.addLast(morph.getKey());
        this.isMorphDirty = true;
    }

    @Override
    public void removeMorph(MorphInfo morph) {
        this.morphs.remove(morph.getKey());
        this.isMorphDirty = true;
    }

    @Override
    public void clearMorphs() {
        this.morphs.clear();
        this.isMorphDirty = true;
    }

    @Override
    public Optional<MorphInfo> getCurrentMorph() {
        return getCurrentMorph(true);
    }

    @Override
    public Optional<MorphInfo> getCurrentMorph(boolean ignorePartials) {
        if (ignorePartials) {
            return getActiveMorphs().stream().filter(m -> !m.isPartial()).findFirst();
        }
        if (this.isMorphDirty) {
            this.lastMorph = getActiveMorphs().stream().findFirst();
            this.isMorphDirty = false;
        }
        return this.lastMorph;
    }

    /** Saves the fruit, its flags and every active morph, the first under the highest index. */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        if (this.fruit != null) {
            tag.m_128359_("devilFruit", this.fruit.toString());
        }
        tag.m_128379_("isAwakened", this.awakened);
        tag.m_128379_("hasYamiPower", this.yamiPower);
        tag.m_128379_("isInsideLogiaBlock", this.insideLogiaBlock);
        int index = this.morphs.size() - 1;
        for (ResourceLocation morph : this.morphs) {
            tag.m_128359_("morph" + index--, morph.toString());
        }
        return tag;
    }

    /** Loads what serializeNBT saved; the morphs read are added in their saved order. */
    @Override
    public void deserializeNBT(CompoundTag tag) {
        this.fruit = tag.m_128441_("devilFruit") ? ResourceLocation.m_135820_(tag.m_128461_("devilFruit")) : null;
        this.awakened = tag.m_128471_("isAwakened");
        this.yamiPower = tag.m_128471_("hasYamiPower");
        this.insideLogiaBlock = tag.m_128471_("isInsideLogiaBlock");
        for (int i = 0; tag.m_128441_("morph" + i); i++) {
            this.morphs.addFirst(new ResourceLocation(tag.m_128461_("morph" + i)));
        }
        this.isMorphDirty = true;
    }
}
