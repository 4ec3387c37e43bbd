// Stand-in for the base mod's AbilityAttributeModifier: an attribute modifier that remembers the ability core adding it.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AbilityAttributeModifier extends AttributeModifier {
    @Nullable
    private final AbilityCore<?> core;

    public AbilityAttributeModifier(UUID id, @Nullable AbilityCore<?> core, String name, double amount, AttributeModifier.Operation operation) {
        super(id, name, amount, operation);
        this.core = core;
    }

    @Nullable
    public AbilityCore<?> getAbilityCore() {
        return this.core;
    }
}
