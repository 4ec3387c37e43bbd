// Stand-in for the base mod's AbilityAttributeModifier: an attribute modifier that remembers the ability core adding it.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AbilityAttributeModifier extends AttributeModifier {
    @Nullable
    private final java.util.function.Supplier<AbilityCore<?>> core;

    public AbilityAttributeModifier(UUID id, @Nullable AbilityCore<?> core, String name, double amount, AttributeModifier.Operation operation) {
        this(id, core == null ? null : () -> core, name, amount, operation);
    }

    /** With the core given by a supplier, asked when the core is wanted. */
    public AbilityAttributeModifier(UUID id, @Nullable java.util.function.Supplier<AbilityCore<?>> core, String name, double amount, AttributeModifier.Operation operation) {
        super(id, name, amount, operation);
        this.core = core;
    }

    @Nullable
    public AbilityCore<?> getAbilityCore() {
        return this.core == null ? null : this.core.get();
    }
}
