package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.util.NpcRokushiki;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityRegistryEntry;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.BonusOperation;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Weapon-gated technique sets: the baton moves for {@code akumalib:batons} and the spear moves for
 * {@code akumalib:spears}. NPCs receive them as AI goals; each technique requires its weapon in the
 * main hand.
 */
public final class WeaponTechniques
{
    private static final Logger LOGGER = LogManager.getLogger();

    /** Items that count as batons. */
    public static final TagKey<Item> BATONS = ItemTags.create(new ResourceLocation("akumalib", "batons"));
    /** Items that count as spears. */
    public static final TagKey<Item> SPEARS = ItemTags.create(new ResourceLocation("akumalib", "spears"));

    /** The goal priority the techniques are added at. */
    public static final int PRIORITY = 2;

    /** Bonus id of the NPC cooldown multiplier applied to each technique. */
    private static final UUID NPC_COOLDOWN = UUID.fromString("3f0e7a52-9c61-4d8e-b0b7-6a2f4e1c9d35");

    /**
     * One weapon: its item tag, the message shown when it isn't held, and the techniques it unlocks.
     * The technique list is supplied lazily and read through {@link RegistryObject#get()}.
     */
    public enum Weapon
    {
        BATON(BATONS, "need_baton", () -> List.of(KnockoutBlowAbility.INSTANCE,
                FlurryAbility.INSTANCE, SweepAbility.INSTANCE, ParryAbility.INSTANCE)),
        SPEAR(SPEARS, "need_spear", () -> List.of(ThrustAbility.INSTANCE, SpearChargeAbility.INSTANCE,
                SpearWhirlAbility.INSTANCE, SpearThrowAbility.INSTANCE));

        private final TagKey<Item> tag;
        private final Component refused;
        private final Supplier<List<RegistryObject<? extends AbilityCore<?>>>> techniques;

        Weapon(TagKey<Item> tag, String message, Supplier<List<RegistryObject<? extends AbilityCore<?>>>> techniques)
        {
            this.tag = tag;
            this.refused = Component.m_237115_("ability.akumalib.message." + message);
            this.techniques = techniques;
        }

        public boolean held(LivingEntity entity) { return entity.m_21205_().m_204117_(this.tag); }

        /**
         * A new list is built on every call; each RegistryObject is resolved via get(), so this
         * must not run before the techniques are registered.
         */
        public List<AbilityCore<?>> techniques() { return this.techniques.get().stream().<AbilityCore<?>>map(RegistryObject::get).toList(); }
    }

    private WeaponTechniques() {}

    /**
     * Evaluates each weapon's technique supplier once, so both sets are loaded.
     */
    public static void init()
    {
        // Calling each supplier here touches every technique's INSTANCE field, so those holder
        // classes load during init rather than on first use.
        for (Weapon weapon : Weapon.values()) weapon.techniques.get();
    }

    /**
     * Succeeds only while the weapon is held in the main hand.
     */
    public static Result requires(LivingEntity entity, Weapon weapon)
    {
        return weapon.held(entity) ? Result.success() : Result.fail(weapon.refused);
    }

    /** The weapon a technique belongs to, or {@code null} if it belongs to none. */
    public static Weapon weaponOf(AbilityCore<?> ability)
    {
        // Returns the first weapon whose set contains the ability; an ability listed under both
        // weapons always resolves to BATON, since it is declared first.
        for (Weapon weapon : Weapon.values()) if (weapon.techniques().contains(ability)) return weapon;
        return null;
    }

    /**
     * Draws up to {@code count} distinct techniques of the weapon at random and gives each to the mob.
     *
     * @param keepCooldown skips the NPC cooldown multiplier
     * @return the drawn techniques (fewer than {@code count} if the set runs out)
     */
    public static List<AbilityCore<?>> draw(Mob mob, Weapon weapon, int count, RandomSource random, boolean keepCooldown)
    {
        // The pool is a mutable copy, because draw removes from it while picking.
        List<AbilityCore<?>> pool = new ArrayList<>(weapon.techniques());
        List<AbilityCore<?>> chosen = new ArrayList<>();

        while (chosen.size() < count && !pool.isEmpty()) chosen.add(pool.remove(random.m_188503_(pool.size())));

        chosen.forEach(technique -> give(mob, technique, keepCooldown));
        return chosen;
    }

    /** Gives the weapon's whole set. */
    public static List<AbilityCore<?>> giveAll(Mob mob, Weapon weapon, boolean keepCooldown)
    {
        // The returned list is the same list that was given out, in declaration order.
        List<AbilityCore<?>> all = weapon.techniques();
        all.forEach(core -> give(mob, core, keepCooldown));
        return all;
    }

    public static void give(Mob mob, AbilityCore<?> core, boolean keepCooldown)
    {
        // Equipping runs before the try, so an exception thrown here is not caught by the handler
        // below and reaches the caller.
        NpcRokushiki.equip(mob, core);
        try
        {
            for (AbilityWrapperGoal wrapper : core.getGoalWrappers(mob))
            {
                // The multiplier is read once per wrapper; a multiplier of exactly 1 adds no bonus
                // at all.
                float multiplier = npcCooldownMultiplier();
                if (!keepCooldown && multiplier != 1.0F)
                {
                    // Replace any earlier bonus so giving the technique again doesn't stack it.
                    wrapper.getAbility().getComponent(ModAbilityComponents.COOLDOWN.get()).ifPresent(cooldown ->
                    {
                        cooldown.getBonusManager().removeBonus(NPC_COOLDOWN);
                        cooldown.getBonusManager().addBonus(NPC_COOLDOWN, "NPC Weapon Technique Cooldown", BonusOperation.MUL, multiplier);
                    });
                }
                // Each wrapper becomes its own goal at PRIORITY 2, so all techniques compete at
                // the same priority.
                mob.f_21345_.m_25352_(PRIORITY, wrapper);
            }
        }
        catch (RuntimeException ex)
        {
            // A technique that can't be wired is logged and skipped.
            LOGGER.warn("{} could not be given {}: {}", mob.m_6095_(), core.getRegistryKey(), ex.getMessage());
        }
    }

    /**
     * The cooldown multiplier {@link #give} applies to NPC techniques, or 1 while NPC Rokushiki is disabled.
     */
    public static float npcCooldownMultiplier()
    {
        // The config value is narrowed from its stored type to float.
        return NpcRokushiki.enabled() ? AkumaServerConfig.NPC_ROKUSHIKI_COOLDOWN_MULTIPLIER.get().floatValue() : 1;
    }

    /**
     * Builds the registry entry of a {@link AbilityCategory#STYLE} technique: its description text,
     * the advanced lines after a blank line, an {@link SourceHakiNature#IMBUING} {@link SourceType#PHYSICAL}
     * source, its icon and its AI goal.
     */
    static <A extends IAbility> AbilityRegistryEntry<AbilityCore<A>> entry(String id,
            AbilityCore.IFactory<A> factory, AbilityCore.IAbilityGoalFactory<A> goal,
            AbilityDescriptionLine.IDescriptionLine... lines)
    {
        return (resource, name) ->
        {
            // The description id is paired with a null second value.
            Component[] newTechnique = AbilityHelper.registerDescriptionText("akumalib", resource,
                    ImmutablePair.of(id, null));

            // The advanced description always begins with NEW_LINE, followed by the given lines;
            // with three lines the array has length 4.
            AbilityDescriptionLine.IDescriptionLine[] advanced =
                    new AbilityDescriptionLine.IDescriptionLine[lines.length + 1];
            advanced[0] = AbilityDescriptionLine.NEW_LINE;
            System.arraycopy(lines, 0, advanced, 1, lines.length);

            return new AbilityCore.Builder<>(resource, name, AbilityCategory.STYLE, factory)
                    .addDescriptionLine(newTechnique)
                    .addAdvancedDescriptionLine(advanced)
                    .setSourceHakiNature(SourceHakiNature.IMBUING)
                    .setSourceType(SourceType.PHYSICAL)
                    .setIcon(new ResourceLocation("akumalib", "textures/abilities/" + resource + ".png"))
                    .addGoalWrapper(goal)
                    .build("akumalib");
        };
    }
}
