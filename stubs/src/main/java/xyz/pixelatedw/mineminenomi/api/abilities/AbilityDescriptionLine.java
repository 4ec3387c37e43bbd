// Stand-in for the base mod's AbilityDescriptionLine: description lines worked out per entity and ability.
package xyz.pixelatedw.mineminenomi.api.abilities;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class AbilityDescriptionLine {
    /** An empty line. */
    public static final IDescriptionLine NEW_LINE = (entity, ability) -> Component.m_237113_("");

    @FunctionalInterface
    public interface IDescriptionLine {
        /** The line's text, or null for no line. */
        @Nullable
        Component expand(@Nullable LivingEntity entity, IAbility ability);

        /** A line that is always the given text. */
        static IDescriptionLine of(Component line) {
            return (entity, ability) -> line;
        }
    }
}
