/*
 * Exposes AbilityNode's private unlockCondition field for reading and for replacing; callers cast
 * an AbilityNode to this interface to reach it.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions.NodeUnlockCondition;

@Mixin(value = AbilityNode.class, remap = false)
public interface AbilityNodeAccessor {

    @Accessor("unlockCondition")
    NodeUnlockCondition akumalib$unlockCondition();

    /**
     * Replaces the node's unlock condition outright; nothing here keeps the old condition.
     */
    @Accessor("unlockCondition")
    void akumalib$setUnlockCondition(NodeUnlockCondition condition);
}
