/*
 * Takes the node that an ability core's node factory creates inside getNode(LivingEntity, int) and
 * hands it to Arts.gate along with the core. Whatever Arts.gate returns is used by getNode in
 * place of the factory's node.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.arts.Arts;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode;

/** Lets Arts gate the node each ability core creates. */
@Mixin(AbilityCore.class)
public abstract class AbilityCoreArtGateMixin {

    /**
     * Targets only the INodeFactory.create call inside that getNode overload, so other node
     * creation paths are not touched.
     */
    @ModifyExpressionValue(method = "getNode(Lnet/minecraft/world/entity/LivingEntity;I)Lxyz/pixelatedw/mineminenomi/api/abilities/nodes/AbilityNode;",
            at = @At(value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCore$INodeFactory;create(Lnet/minecraft/world/entity/LivingEntity;)Lxyz/pixelatedw/mineminenomi/api/abilities/nodes/AbilityNode;"))
    private AbilityNode akumalib$artGate(AbilityNode node) {
        // The cast through Object turns the mixin instance back into the AbilityCore it actually
        // is at run time.
        return Arts.gate((AbilityCore<?>) (Object) this, node);
    }
}
