// Stand-in for the base mod's AbilityCategory (an extensible enum): named categories, each with an icon function.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class AbilityCategory {
    private static final List<AbilityCategory> VALUES = new ArrayList<>();

    public static final AbilityCategory DEVIL_FRUITS = create("DEVIL_FRUITS", player -> new ResourceLocation("mineminenomi", "textures/gui/icons/devil_fruits.png"));
    public static final AbilityCategory RACIAL = create("RACIAL", player -> new ResourceLocation("mineminenomi", "textures/gui/icons/racial.png"));
    public static final AbilityCategory HAKI = create("HAKI", player -> new ResourceLocation("mineminenomi", "textures/gui/icons/haki.png"));
    public static final AbilityCategory STYLE = create("STYLE", player -> new ResourceLocation("mineminenomi", "textures/gui/icons/style.png"));
    public static final AbilityCategory EQUIPMENT = create("EQUIPMENT", player -> new ResourceLocation("mineminenomi", "textures/gui/icons/equipment.png"));

    private final String name;
    private final Function<Player, ResourceLocation> icon;

    private AbilityCategory(String name, Function<Player, ResourceLocation> icon) {
        this.name = name;
        this.icon = icon;
    }

    /** Adds a new category after the existing ones. */
    public static synchronized AbilityCategory create(String name, Function<Player, ResourceLocation> icon) {
        AbilityCategory category = new AbilityCategory(name, icon);
        VALUES.add(category);
        return category;
    }

    public static synchronized AbilityCategory[] values() {
        return VALUES.toArray(new AbilityCategory[0]);
    }

    /** The cores that belong to this category. */
    public Predicate<AbilityCore<?>> isCorePartofCategory() {
        return core -> core.getCategory() == this;
    }

    /** The abilities whose core belongs to this category. */
    public Predicate<IAbility> isAbilityPartofCategory() {
        return ability -> ability.getCore().getCategory() == this;
    }

    @Nullable
    public ResourceLocation getIcon(@Nullable Player player) {
        return this.icon.apply(player);
    }

    public String name() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
