// Stand-in for the base mod's NodeUnlockCondition: whether an entity may unlock an ability-tree node.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions;

import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface NodeUnlockCondition {
    boolean test(LivingEntity entity);
    /** The line telling what the condition asks; a bare test tells nothing. */
    default net.minecraft.network.chat.MutableComponent getTooltip() {
        return net.minecraft.network.chat.Component.m_237119_();
    }

    default NodeUnlockCondition and(NodeUnlockCondition other) {
        NodeUnlockCondition self = this;
        return new NodeUnlockCondition() {
            public boolean test(LivingEntity entity) {
                return self.test(entity) && other.test(entity);
            }

            public net.minecraft.network.chat.MutableComponent getTooltip() {
                return self.getTooltip().m_6881_().m_7220_(other.getTooltip());
            }
        };
    }

    default NodeUnlockCondition or(NodeUnlockCondition other) {
        NodeUnlockCondition self = this;
        return new NodeUnlockCondition() {
            public boolean test(LivingEntity entity) {
                return self.test(entity) || other.test(entity);
            }

            public net.minecraft.network.chat.MutableComponent getTooltip() {
                return self.getTooltip().m_6881_().m_7220_(other.getTooltip());
            }
        };
    }
}
