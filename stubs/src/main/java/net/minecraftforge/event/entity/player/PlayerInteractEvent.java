// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerInteractEvent: a player uses a hand on
// something.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.Cancelable;
import org.jetbrains.annotations.Nullable;

/**
 * Forge keeps a cancellation result on this base class and defines more hand events such as
 * LeftClickBlock and RightClickItem; this stub has neither, and only EntityInteract carries a
 * cancellation result.
 */
public abstract class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;
    @Nullable
    private final Direction face;

    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, @Nullable Direction face) {
        super(player);
        this.hand = hand;
        this.pos = pos;
        this.face = face;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public BlockPos getPos() {
        return pos;
    }

    @Nullable
    public Direction getFace() {
        return face;
    }

    public Level getLevel() {
        return getEntity().m_9236_();
    }

    /** A player right-clicks a block. */
    @Cancelable
    public static class RightClickBlock extends PlayerInteractEvent {
        /**
         * This stub has no useBlock or useItem results, unlike Forge, whose RightClickBlock lets
         * listeners allow or deny the block and item use separately.
         */
        private final BlockHitResult hitVec;

        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hitVec) {
            super(player, hand, pos, hitVec.m_82434_());
            this.hitVec = hitVec;
        }

        public BlockHitResult getHitVec() {
            return hitVec;
        }
    }
    /** A player right-clicks an entity; a canceled event uses the cancellation result. */
    @Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        private final net.minecraft.world.entity.Entity target;
        private net.minecraft.world.InteractionResult cancellationResult = net.minecraft.world.InteractionResult.PASS;

        public EntityInteract(Player player, InteractionHand hand, net.minecraft.world.entity.Entity target) {
            super(player, hand, target.m_20183_(), null);
            this.target = target;
        }

        public net.minecraft.world.entity.Entity getTarget() {
            return target;
        }

        public net.minecraft.world.InteractionResult getCancellationResult() {
            return cancellationResult;
        }

        public void setCancellationResult(net.minecraft.world.InteractionResult result) {
            this.cancellationResult = result;
        }
    }
}
