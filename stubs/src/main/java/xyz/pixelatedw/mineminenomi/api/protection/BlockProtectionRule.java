// Stand-in for the base mod's BlockProtectionRule: which block states an ability may replace.
package xyz.pixelatedw.mineminenomi.api.protection;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class BlockProtectionRule {
    private final Predicate<BlockState> replaceable;

    public BlockProtectionRule(Predicate<BlockState> replaceable) {
        this.replaceable = replaceable;
    }

    public boolean check(BlockState state) {
        return this.replaceable.test(state);
    }
}
