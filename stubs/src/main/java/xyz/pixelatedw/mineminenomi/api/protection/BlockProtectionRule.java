// Stand-in for the base mod's BlockProtectionRule: which block states an ability may replace.
package xyz.pixelatedw.mineminenomi.api.protection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockProtectionRule {
    private final Predicate<BlockState> replaceable;

    public BlockProtectionRule(Predicate<BlockState> replaceable) {
        this.replaceable = replaceable;
    }

    private final List<ReplaceRule> rules = new ArrayList<>();
    private boolean bypassGriefFlag;

    public boolean check(BlockState state) {
        return this.check(null, null, state);
    }

    /** Whether the state at the position may be replaced: the base predicate or any added rule. */
    public boolean check(@Nullable Level level, @Nullable BlockPos pos, BlockState state) {
        if (this.replaceable.test(state)) return true;
        for (ReplaceRule rule : this.rules) {
            if (rule.check(level, pos, state)) return true;
        }
        return false;
    }

    /** Whether the rule refuses the state (it may not be replaced). */
    public boolean isBanned(BlockState state) {
        return !this.check(state);
    }

    public boolean isBypassingGriefFlag() {
        return this.bypassGriefFlag;
    }

    /** An extra replace test that may look at the level and position. */
    @FunctionalInterface
    public interface ReplaceRule {
        boolean check(@Nullable Level level, @Nullable BlockPos pos, BlockState state);
    }

    /** Builds a rule from a base rule, approved tags, extra replace tests and flags. */
    public static class Builder {
        private Predicate<BlockState> replaceable = state -> false;
        private final List<ReplaceRule> rules = new ArrayList<>();
        private boolean bypassGriefFlag;

        public Builder() {
        }

        public Builder(BlockProtectionRule base) {
            this.replaceable = base.replaceable;
            this.rules.addAll(base.rules);
            this.bypassGriefFlag = base.bypassGriefFlag;
        }

        /** Every block may be replaced. */
        public Builder setEverythingFlag() {
            this.replaceable = state -> true;
            return this;
        }

        @SafeVarargs
        public final Builder addApprovedTags(TagKey<Block>... tags) {
            for (TagKey<Block> tag : tags) {
                Predicate<BlockState> before = this.replaceable;
                this.replaceable = before.or(state -> state.m_204336_(tag));
            }
            return this;
        }

        public Builder addReplaceRules(ReplaceRule... rules) {
            this.rules.addAll(List.of(rules));
            return this;
        }

        public Builder setBypassGriefFlag() {
            this.bypassGriefFlag = true;
            return this;
        }

        public BlockProtectionRule build() {
            BlockProtectionRule rule = new BlockProtectionRule(this.replaceable);
            rule.rules.addAll(this.rules);
            rule.bypassGriefFlag = this.bypassGriefFlag;
            return rule;
        }
    }
}
