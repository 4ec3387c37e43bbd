// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.UseOnContext: who used which stack on which block face.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Holds the player, hand, stack, hit and level, reading the clicked position and face from the
 * hit; it has no click location or sneak check, which the game's class offers.
 */
public class UseOnContext {
    @Nullable private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hit);
    }

    protected UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hit;
        this.itemStack = stack;
        this.level = level;
    }

    protected final BlockHitResult m_43718_() { return hitResult; }

    /** getClickedPos() */
    public BlockPos m_8083_() { return hitResult.m_82425_(); }

    /** getClickedFace() */
    public Direction m_43719_() { return hitResult.m_82434_(); }

    /** getItemInHand() */
    public ItemStack m_43722_() { return itemStack; }

    /** getPlayer() */
    @Nullable public Player m_43723_() { return player; }

    /** getHand() */
    public InteractionHand m_43724_() { return hand; }

    /** getLevel() */
    public Level m_43725_() { return level; }

    /** getHorizontalDirection(): the way the player looks, NORTH without a player. */
    public Direction m_8125_() {
        return player == null ? Direction.NORTH : Direction.m_122364_(player.m_146908_());
    }
}
