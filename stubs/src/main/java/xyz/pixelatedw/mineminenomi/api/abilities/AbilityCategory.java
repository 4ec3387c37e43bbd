// Stand-in for the base mod's AbilityCategory (an extensible enum): named categories, each with an icon function.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public enum AbilityCategory {
    DEVIL_FRUITS(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/devil_fruits.png")),
    RACIAL(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/racial.png")),
    HAKI(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/haki.png")),
    STYLE(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/style.png")),
    EQUIPMENT(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/equipment.png"));

    private final Function<Player, ResourceLocation> icon;

    private AbilityCategory(Function<Player, ResourceLocation> icon) {
        this.icon = icon;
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
}
