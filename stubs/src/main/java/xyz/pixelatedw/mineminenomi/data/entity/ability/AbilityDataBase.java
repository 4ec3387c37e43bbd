// Stand-in for the base mod's AbilityDataBase: the ability data every entity holds: unlocked cores, 80 equip slots
// (an array, read by index) and the passive ability instances; saves the unlocked cores and the equipped slots (each with its continuity). An ability
// instance taken out of the data (and held nowhere else in it) runs its remove callbacks for the entity. A player's equipping is synced to its client.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;

public class AbilityDataBase extends AbilityData {

    private final Set<AbilityCoreUnlockWrapper<?>> unlockedAbilities = new LinkedHashSet<>();
    private final IAbility[] activeAbilities = new IAbility[SLOTS];
    private final Set<IAbility> passiveAbilities = new LinkedHashSet<>();
    /** The entity holding the data; weak, as the capability's map holds the data by the entity. */
    private final WeakReference<LivingEntity> owner;

    public AbilityDataBase(@Nullable LivingEntity owner) {
        this.owner = new WeakReference<>(owner);
    }

    /** Runs the ability's remove callbacks once it is held nowhere in the data. */
    private void removed(@Nullable IAbility ability) {
        LivingEntity entity = this.owner.get();
        if (ability instanceof Ability plain && entity != null && !this.passiveAbilities.contains(ability)
                && !Arrays.asList(this.activeAbilities).contains(ability)) {
            plain.onRemove(entity);
        }
    }

    @Override
    public boolean addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock) {
        if (core == null || this.hasUnlockedAbility(core)) {
            return false;
        }
        this.unlockedAbilities.add(new AbilityCoreUnlockWrapper<>(core, unlock));
        if (core.getType() == AbilityType.PASSIVE) {
            this.passiveAbilities.add(core.createAbility());
        }
        return true;
    }

    @Override
    public boolean removeUnlockedAbility(AbilityCore<?> core) {
        if (!this.unlockedAbilities.removeIf(w -> w.getAbilityCore() == core)) {
            return false;
        }
        List<IAbility> taken = new ArrayList<>();
        this.passiveAbilities.removeIf(a -> a != null && a.getCore() == core && taken.add(a));
        for (int i = 0; i < this.activeAbilities.length; i++) {
            IAbility a = this.activeAbilities[i];
            if (a != null && a.getCore() == core) {
                this.activeAbilities[i] = null;
                taken.add(a);
            }
        }
        taken.forEach(this::removed);
        return true;
    }

    @Override
    public boolean hasUnlockedAbility(AbilityCore<?> core) {
        return this.unlockedAbilities.stream().anyMatch(w -> w.getAbilityCore() == core);
    }

    @Nullable
    @Override
    public AbilityUnlock getUnlockType(AbilityCore<?> core) {
        return this.unlockedAbilities.stream().filter(w -> w.getAbilityCore() == core).map(AbilityCoreUnlockWrapper::getUnlockType).findFirst().orElse(null);
    }

    /** Puts the ability in the slot (a slot out of range changes nothing); a server player's client is sent the ability sync. */
    @Override
    public void setEquippedAbility(int slot, @Nullable IAbility ability) {
        if (slot >= 0 && slot < this.activeAbilities.length) {
            IAbility old = this.activeAbilities[slot];
            this.activeAbilities[slot] = ability;
            this.removed(old);
            if (this.owner.get() instanceof ServerPlayer player) {
                ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <A extends IAbility> A getEquippedAbility(AbilityCore<A> core) {
        for (IAbility a : this.activeAbilities) {
            if (a != null && a.getCore() == core) {
                return (A) a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <A extends IAbility> A getEquippedOrPassiveAbility(AbilityCore<A> core) {
        A found = this.getEquippedAbility(core);
        if (found != null) {
            return found;
        }
        for (IAbility a : this.passiveAbilities) {
            if (a != null && a.getCore() == core) {
                return (A) a;
            }
        }
        return null;
    }

    @Override
    public List<IAbility> getRawEquippedAbilities() {
        return Arrays.asList(this.activeAbilities);
    }

    @Override
    public List<IAbility> getEquippedAbilities() {
        return Arrays.stream(this.activeAbilities).filter(Objects::nonNull).toList();
    }

    @Override
    public List<IAbility> getPassiveAbilities() {
        return List.copyOf(this.passiveAbilities);
    }

    @Override
    public java.util.Set<IAbility> getEquippedAndPassiveAbilities() {
        java.util.Set<IAbility> all = new java.util.LinkedHashSet<>(this.getEquippedAbilities());
        all.addAll(this.passiveAbilities);
        return all;
    }

    /** The ability in the given slot, none for a negative slot; a slot past the last one throws, as the base mod's array does. */
    @Nullable
    public IAbility getEquippedAbility(int slot) {
        return slot < 0 ? null : this.activeAbilities[slot];
    }

    @Override
    public boolean hasPassiveAbility(AbilityCore<?> core) {
        return this.getPassiveAbility(core) != null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <A extends IAbility> A getPassiveAbility(AbilityCore<A> core) {
        for (IAbility a : this.passiveAbilities) {
            if (a != null && a.getCore() == core) {
                return (A) a;
            }
        }
        return null;
    }

    public boolean hasEquippedAbility(AbilityCore<?> core) {
        return this.getEquippedAbility(core) != null;
    }

    /** The unlocked cores' ids with how each was unlocked, and each filled slot with its ability's id and its continuity (running or not). */
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        ListTag unlocked = new ListTag();
        for (AbilityCoreUnlockWrapper<?> w : this.unlockedAbilities) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("id", w.getAbilityCore().getRegistryKey().toString());
            tag.m_128359_("unlock", w.getUnlockType().name());
            unlocked.add(tag);
        }
        nbt.m_128365_("unlocked_abilities", unlocked);
        ListTag equipped = new ListTag();
        for (int i = 0; i < this.activeAbilities.length; i++) {
            if (this.activeAbilities[i] != null) {
                CompoundTag tag = new CompoundTag();
                tag.m_128405_("slot", i);
                tag.m_128359_("id", this.activeAbilities[i].getCore().getRegistryKey().toString());
                this.activeAbilities[i].getComponent(ModAbilityComponents.CONTINUOUS.get()).ifPresent(c -> c.save(tag));
                equipped.add(tag);
            }
        }
        nbt.m_128365_("equipped_abilities", equipped);
        return nbt;
    }

    /** Unlocks the saved cores again as they were unlocked, fills each saved slot that is empty with a new ability of its core and loads the
     *  slot's saved continuity (running or not) into the ability it holds. */
    public void deserializeNBT(CompoundTag nbt) {
        for (Tag t : nbt.m_128437_("unlocked_abilities", 10)) {
            CompoundTag tag = (CompoundTag) t;
            this.addUnlockedAbility(core(tag.m_128461_("id")), AbilityUnlock.valueOf(tag.m_128461_("unlock")));
        }
        for (Tag t : nbt.m_128437_("equipped_abilities", 10)) {
            CompoundTag tag = (CompoundTag) t;
            int slot = tag.m_128451_("slot");
            AbilityCore<?> core = core(tag.m_128461_("id"));
            if (slot < 0 || slot >= this.activeAbilities.length) {
                continue;
            }
            if (this.activeAbilities[slot] == null && core != null) {
                this.activeAbilities[slot] = core.createAbility();
            }
            if (this.activeAbilities[slot] != null) {
                this.activeAbilities[slot].getComponent(ModAbilityComponents.CONTINUOUS.get()).ifPresent(c -> c.load(tag));
            }
        }
    }

    @Nullable
    private static AbilityCore<?> core(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key == null ? null : WyRegistry.ABILITIES.get().getValue(key);
    }
}
