// Stand-in for the base mod's AbilityCore: the registered description of an ability (id, name, category, type,
// description lines, sources, icon, AI goal factories), the factory making its instances and the one making its
// skill-tree node (the unlock condition asked before the core is unlocked).
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * A Builder gathers an ability's id, name, category, type (ACTION unless given), factory,
 * description lines, source data, icon, goal factories, unlock check and node factory.
 * build(modId) hands it to the private constructor, which takes immutable copies of the four
 * lists, so later builder calls leave the core unchanged, and keys the core modId:id, so
 * "mineminenomi" with id "punch" gives mineminenomi:punch. createAbility, getGoalWrappers and
 * getNode call their factories afresh each time, so every call yields new objects. canUnlock
 * passes whenever no check was set.
 */
public class AbilityCore<A extends IAbility> {
    /** Makes a new ability instance for its core. */
    @FunctionalInterface
    public interface IFactory<A extends IAbility> {
        A create(AbilityCore<A> core);
    }

    /** Makes the AI goal through which a mob uses the ability. */
    @FunctionalInterface
    public interface IAbilityGoalFactory<A extends IAbility> {
        AbilityWrapperGoal<?, ?> create(Mob entity, AbilityCore<A> core);
    }

    /** Makes the skill-tree node of the core for an entity. */
    @FunctionalInterface
    public interface INodeFactory {
        xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode create(LivingEntity entity);
    }

    @Nullable
    private final INodeFactory nodeFactory;
    private final String id;
    private final String name;
    private final AbilityCategory category;
    private final AbilityType type;
    private final IFactory<A> factory;
    private final List<AbilityDescriptionLine.IDescriptionLine> description;
    private final List<AbilityDescriptionLine.IDescriptionLine> advancedDescription;
    private final List<SourceType> sourceTypes;
    private final xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement sourceElement;
    @Nullable
    private final SourceHakiNature hakiNature;
    @Nullable
    private final ResourceLocation icon;
    private final List<IAbilityGoalFactory<A>> goalFactories;
    @Nullable
    private final Predicate<LivingEntity> unlockCheck;
    private final ResourceLocation registryKey;

    private AbilityCore(Builder<A> builder, String modId) {
        this.nodeFactory = builder.nodeFactory;
        this.id = builder.id;
        this.name = builder.name;
        this.category = builder.category;
        this.type = builder.type;
        this.factory = builder.factory;
        this.description = List.copyOf(builder.description);
        this.advancedDescription = List.copyOf(builder.advancedDescription);
        this.sourceTypes = List.copyOf(builder.sourceTypes);
        this.sourceElement = builder.sourceElement;
        this.hakiNature = builder.hakiNature;
        this.icon = builder.icon;
        this.goalFactories = List.copyOf(builder.goalFactories);
        this.unlockCheck = builder.unlockCheck;
        this.registryKey = new ResourceLocation(modId, builder.id);
    }

    /**
     * The core's node for the entity, or null when the core has no node factory. The index is the node's place in the
     * core's tree; a core here has a single node, so every index gives that one.
     */
    @Nullable
    public xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode getNode(LivingEntity entity, int index) {
        if (this.nodeFactory == null) {
            return null;
        }
        return this.nodeFactory.create(entity);
    }

    public ResourceLocation getRegistryKey() {
        return this.registryKey;
    }

    public String getName() {
        return this.name;
    }

    /** The translated name, under the key "ability.&lt;modid&gt;.&lt;id&gt;". */
    public Component getLocalizedName() {
        return Component.m_237115_("ability." + this.registryKey.m_135827_() + "." + this.id);
    }

    /** Whether the core is listed in item tooltips: no core is hidden here. */
    public boolean isVisibleInTooltips() {
        return true;
    }

    public AbilityCategory getCategory() {
        return this.category;
    }

    public AbilityType getType() {
        return this.type;
    }

    @Nullable
    public ResourceLocation getIcon() {
        return this.icon;
    }

    public List<AbilityDescriptionLine.IDescriptionLine> getDescription() {
        return this.description;
    }

    public List<AbilityDescriptionLine.IDescriptionLine> getAdvancedDescription() {
        return this.advancedDescription;
    }

    public List<SourceType> getSourceTypes() {
        return this.sourceTypes;
    }

    @Nullable
    public xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement getSourceElement() {
        return this.sourceElement;
    }

    public SourceHakiNature getSourceHakiNature() {
        return this.hakiNature;
    }

    public A createAbility() {
        return this.factory.create(this);
    }

    /** Whether any goal factory is registered for NPCs */
    public boolean hasGoalWrapper() {
        return !this.goalFactories.isEmpty();
    }

    /** One new goal per registered goal factory, each wrapping its own new ability instance. */
    public List<AbilityWrapperGoal<?, ?>> getGoalWrappers(Mob entity) {
        List<AbilityWrapperGoal<?, ?>> goals = new ArrayList<>();
        for (IAbilityGoalFactory<A> goal : this.goalFactories) {
            goals.add(goal.create(entity, this));
        }
        return goals;
    }

    public boolean hasUnlockCheck() {
        return this.unlockCheck != null;
    }

    public boolean canUnlock(LivingEntity entity) {
        return this.unlockCheck == null || this.unlockCheck.test(entity);
    }

    @Override
    public String toString() {
        return "AbilityCore[" + this.registryKey + "]";
    }

    /** Whether an entity may unlock an ability. */
    @FunctionalInterface
    public interface ICanUnlock {
        boolean canUnlock(LivingEntity entity);
    }

    public static class Builder<A extends IAbility> {
        private final String id;
        private final String name;
        private final AbilityCategory category;
        private final AbilityType type;
        private final IFactory<A> factory;
        private final List<AbilityDescriptionLine.IDescriptionLine> description = new ArrayList<>();
        private final List<AbilityDescriptionLine.IDescriptionLine> advancedDescription = new ArrayList<>();
        private final List<SourceType> sourceTypes = new ArrayList<>();
        private SourceHakiNature hakiNature;
        private xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement sourceElement = xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement.NONE;
        private ResourceLocation icon;
        private final List<IAbilityGoalFactory<A>> goalFactories = new ArrayList<>();
        private Predicate<LivingEntity> unlockCheck;
        private INodeFactory nodeFactory;

        public Builder(String id, String name, AbilityCategory category, IFactory<A> factory) {
            this(id, name, category, AbilityType.ACTION, factory);
        }

        public Builder(String id, String name, AbilityCategory category, AbilityType type, IFactory<A> factory) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.type = type;
            this.factory = factory;
        }

        /** Plain text lines. */
        public Builder<A> addDescriptionLine(Component... lines) {
            for (Component line : lines) {
                this.description.add((entity, ability) -> line);
            }
            return this;
        }

        public Builder<A> addDescriptionLine(AbilityDescriptionLine.IDescriptionLine... lines) {
            Collections.addAll(this.description, lines);
            return this;
        }

        public Builder<A> addAdvancedDescriptionLine(AbilityDescriptionLine.IDescriptionLine... lines) {
            Collections.addAll(this.advancedDescription, lines);
            return this;
        }

        public Builder<A> setSourceType(SourceType... types) {
            this.sourceTypes.clear();
            this.sourceTypes.addAll(Arrays.asList(types));
            return this;
        }

        public Builder<A> setSourceElement(xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement element) {
            this.sourceElement = element;
            return this;
        }

        public Builder<A> setSourceHakiNature(SourceHakiNature nature) {
            this.hakiNature = nature;
            return this;
        }

        public Builder<A> setIcon(ResourceLocation icon) {
            this.icon = icon;
            return this;
        }

        public Builder<A> addGoalWrapper(IAbilityGoalFactory<A> goal) {
            this.goalFactories.add(goal);
            return this;
        }

        public Builder<A> setNodeFactory(INodeFactory factory) {
            this.nodeFactory = factory;
            return this;
        }

        public Builder<A> setUnlockCheck(Predicate<LivingEntity> check) {
            this.unlockCheck = check;
            return this;
        }

        /** The core, keyed "&lt;modId&gt;:&lt;id&gt;". */
        public AbilityCore<A> build(String modId) {
            return new AbilityCore<>(this, modId);
        }
    }
}
