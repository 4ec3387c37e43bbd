package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.client.AwakeningTabIcon;
import com.garrezo.akumalib.config.AkumaServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.abilities.gomu.GearFifthAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoDawnWhipAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoGigantAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * The awakenings ability category.
 *
 * <p>Tracks which abilities count as awakenings, sorts them into their own tab and out of the Devil Fruits tab, and
 * supplies the damage bonus an awakened fruit gives its other abilities.
 */
public final class Awakenings {

    /**
     * A distinct category, so abilities can be sorted into their own tab. AbilityCategoryExtensionMixin
     * adds it to the enum; this looks it up by name.
     */
    public static final AbilityCategory CATEGORY = AbilityCategory.valueOf("AWAKENING");

    /**
     * Registry keys of the abilities marked as awakenings.
     */
    private static final Set<ResourceLocation> MARKED = ConcurrentHashMap.newKeySet();

    /**
     * Abilities that count as awakenings only while their predicate holds.
     */
    private static final Map<ResourceLocation, Predicate<IAbility>> MARKED_WHILE = new ConcurrentHashMap<>();

    private Awakenings() {
    }

    /**
     * Marks the built-in awakenings.
     */
    public static void init() {
        // Runs in the mod constructor, before the ability registries fill; only the ids of these
        // objects are read.
        mark(GearFifthAbility.INSTANCE, GomuGomuNoDawnWhipAbility.INSTANCE, GomuGomuNoGigantAbility.INSTANCE);
    }

    // ---------------------------------------------------------------------------------------------------
    // The taxonomy — which abilities are awakenings
    // ---------------------------------------------------------------------------------------------------

    /**
     * Marks abilities as awakenings, by registry key.
     */
    @SafeVarargs
    public static void mark(RegistryObject<? extends AbilityCore<?>>... cores) {
        for (RegistryObject<? extends AbilityCore<?>> core : cores) {
            // getId needs only the declared name, so marking works before the entry is registered.
            MARKED.add(core.getId());
        }
    }

    /** Whether this ability core is marked as an awakening. */
    public static boolean isAwakening(@Nullable AbilityCore<?> core) {
        ResourceLocation id = core == null ? null : core.getRegistryKey();
        // A core with no registry key is never an awakening.
        return id != null && MARKED.contains(id);
    }

    /**
     * Marks an ability as an awakening only while the predicate holds for it. Predicates given for the same ability
     * are combined, so any one of them holding is enough.
     */
    public static void markWhile(RegistryObject<? extends AbilityCore<?>> core, Predicate<IAbility> active) {
        // Merging with or makes a second predicate widen the match rather than replace the first.
        MARKED_WHILE.merge(core.getId(), active, Predicate::or);
    }

    /**
     * Whether this ability counts as an awakening right now — marked outright, or one of its {@link #markWhile}
     * predicates holds.
     */
    public static boolean isAwakeningNow(@Nullable IAbility ability) {
        // Outright marks win; the conditional predicates are checked only otherwise.
        AbilityCore<?> core = ability == null ? null : ability.getCore();
        if (core == null) {
            return false;
        } else if (isAwakening(core)) {
            return true;
        }

        Predicate<IAbility> active = core.getRegistryKey() == null ? null : MARKED_WHILE.get(core.getRegistryKey());
        return active != null && active.test(ability);
    }

    /** Whether this caster has the given fruit and has awakened it. */
    public static boolean canUnlock(LivingEntity entity, RegistryObject<AkumaNoMiItem> fruit) {
        // True only when the caster holds this exact fruit and has awakened it; missing capability
        // gives false.
        return DevilFruitCapability.get(entity)
                .map(df -> df.hasAwakenedFruit() && df.hasDevilFruit(fruit))
                .orElse(false);
    }

    // ---------------------------------------------------------------------------------------------------
    // The damage rule — an awakened fruit strengthens its own abilities
    // ---------------------------------------------------------------------------------------------------

    /**
     * The outgoing-damage multiplier for a Devil Fruit ability of a caster whose fruit is awakened.
     *
     * <p>Only the abilities of the caster's own fruit get the bonus; awakenings themselves and everything else stay at
     * {@code 1}. The bonus is read from the server config, falling back to {@code 1.5} while it isn't loaded.
     */
    public static float damageFactor(@Nullable LivingEntity entity, @Nullable AbilityCore<?> core) {
        if (entity == null || core == null) {
            return 1.0F;
        } else if (core.getCategory() != AbilityCategory.DEVIL_FRUITS || isAwakening(core)) {
            return 1.0F;
        }

        IDevilFruit df = DevilFruitCapability.get(entity).orElse(null);
        // The fruit must be an AkumaNoMiItem so its ability list can be checked.
        if (df == null || !df.hasAwakenedFruit() || !(df.getDevilFruitItem() instanceof AkumaNoMiItem fruit)) {
            return 1.0F;
        }

        ResourceLocation key = core.getRegistryKey();
        // The bonus applies only when the ability belongs to the caster's own fruit, matched by
        // registry key.
        for (RegistryObject<?> registered : fruit.getRawRegistryAbilities()) {
            if (registered == null || !registered.getId().equals(key)) {
                continue;
            }

            // Example: an awakened fruit with the config unloaded gives 1.5, so a 10 damage hit
            // becomes 15.
            return AkumaServerConfig.SPEC.isLoaded() ? AkumaServerConfig.AWAKENED_DAMAGE.get().floatValue() : 1.5F;
        }

        return 1.0F;
    }

    /** The same for an ability instance; an ability that counts as an awakening right now gets no bonus. */
    public static float damageFactor(@Nullable LivingEntity entity, @Nullable IAbility ability) {
        // Also rules out abilities that are awakenings only through markWhile.
        return ability == null || isAwakeningNow(ability) ? 1.0F : damageFactor(entity, ability.getCore());
    }

    // ---------------------------------------------------------------------------------------------------
    // The tab itself
    // ---------------------------------------------------------------------------------------------------

    /**
     * The tab icon, resolved on the client only.
     */
    @Nullable
    public static ResourceLocation tabIcon(@Nullable Player player) {
        if (player == null) {
            return null;
        }

        // Dispatched only on the client so dedicated servers never load the client icon class.
        return DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> AwakeningTabIcon.of(player));
    }

    /**
     * Moves the awakenings tab to right after the Devil Fruits tab.
     */
    public static AbilityCategory[] tabOrder(AbilityCategory[] categories) {
        List<AbilityCategory> order = new ArrayList<>(Arrays.asList(categories));
        // Only moves the tab if it is present. If DEVIL_FRUITS is absent, indexOf gives -1 and the
        // tab goes first.
        if (order.remove(CATEGORY)) {
            order.add(order.indexOf(AbilityCategory.DEVIL_FRUITS) + 1, CATEGORY);
        }

        return order.toArray(new AbilityCategory[0]);
    }

    /**
     * The awakenings tab shows awakenings and nothing else; the Devil Fruits tab drops them. Any other category keeps
     * its own findPredicate.
     */
    public static Predicate<AbilityCore<?>> coresInTab(AbilityCategory category,
            Predicate<AbilityCore<?>> findPredicate) {
        if (category == CATEGORY) {
            // The tab's own filter is ignored; membership is the mark alone.
            return Awakenings::isAwakening;
        } else if (category == AbilityCategory.DEVIL_FRUITS) {
            // Keeps awakenings out of the Devil Fruits tab, so nothing shows in both.
            return findPredicate.and(core -> !isAwakening(core));
        }

        return findPredicate;
    }

    public static Predicate<IAbility> abilitiesInTab(AbilityCategory category,
            Predicate<IAbility> findPredicate) {
        if (category == CATEGORY) {
            // Checks only the outright mark, not markWhile predicates.
            return ability -> isAwakening(ability.getCore());
        } else if (category == AbilityCategory.DEVIL_FRUITS) {
            return findPredicate.and(ability -> !isAwakening(ability.getCore()));
        }

        return findPredicate;
    }
}
