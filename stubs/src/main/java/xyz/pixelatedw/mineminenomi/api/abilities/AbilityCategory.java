// Stand-in for the base mod's AbilityCategory (an extensible enum): named categories, each with an icon function; create() appends a constant as Forge's enum transformer would.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.Arrays;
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

    /**
     * Adds a new category after the existing ones, as Forge's extensible-enum transformer does at run time:
     * builds a constant with the next ordinal and appends it to the enum's $VALUES, so values() lists it.
     */
    public static synchronized AbilityCategory create(String name, Function<Player, ResourceLocation> icon) {
        try {
            AbilityCategory[] old = values();
            AbilityCategory category = (AbilityCategory) MethodHandles.lookup()
                    .findConstructor(AbilityCategory.class, MethodType.methodType(void.class, String.class, int.class, Function.class))
                    .invoke(name, old.length, icon);
            AbilityCategory[] grown = Arrays.copyOf(old, old.length + 1);
            grown[old.length] = category;
            Field values = AbilityCategory.class.getDeclaredField("$VALUES");
            // $VALUES is static final, so it is written through sun.misc.Unsafe (looked up reflectively)
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, values);
            long offset = (long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, values);
            unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class).invoke(unsafe, base, offset, grown);
            return category;
        } catch (Throwable e) {
            throw new IllegalStateException("Could not add ability category " + name, e);
        }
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
