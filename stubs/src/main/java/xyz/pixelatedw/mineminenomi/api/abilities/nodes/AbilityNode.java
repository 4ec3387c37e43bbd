// Stand-in for the base mod's AbilityNode: a node of an ability tree, with the condition that unlocks it.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions.NodeUnlockCondition;

public class AbilityNode {
    private NodeUnlockCondition unlockCondition;

    public AbilityNode(NodeUnlockCondition unlockCondition) {
        this.unlockCondition = unlockCondition;
    }

    public boolean canUnlock(LivingEntity entity) {
        return this.unlockCondition == null || this.unlockCondition.test(entity);
    }
    private final net.minecraft.network.chat.MutableComponent tooltip = net.minecraft.network.chat.Component.m_237119_();

    public net.minecraft.network.chat.MutableComponent getTooltip() {
        return this.tooltip;
    }

    public void appendTooltip(net.minecraft.network.chat.Component line) {
        this.tooltip.m_7220_(line);
    }
}
