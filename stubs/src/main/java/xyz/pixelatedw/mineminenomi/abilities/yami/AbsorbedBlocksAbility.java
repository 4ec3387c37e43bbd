// Stand-in for the base mod's AbsorbedBlocksAbility: the Yami passive that keeps the blocks its darkness replaced; the darkness itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.yami;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class AbsorbedBlocksAbility extends Ability {
    public static final net.minecraftforge.registries.RegistryObject<AbilityCore<AbsorbedBlocksAbility>> INSTANCE = xyz.pixelatedw.mineminenomi.init.ModAbilities.register(
            "absorbed_blocks", "Absorbed Blocks", xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory.DEVIL_FRUITS, AbsorbedBlocksAbility::new);

    /** A block the darkness replaced: where, and what it was. */
    public record MarkedBlock(net.minecraft.core.BlockPos blockPos, net.minecraft.world.level.block.state.BlockState blockState) {}

    private final java.util.List<MarkedBlock> markedBlocks = new java.util.ArrayList<>();

    public AbsorbedBlocksAbility(AbilityCore<AbsorbedBlocksAbility> core) {
        super(core);
    }

    public java.util.List<MarkedBlock> getMarkedBlocks() {
        return this.markedBlocks;
    }

    public void addMarkedBlock(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        this.markedBlocks.add(new MarkedBlock(pos.m_7949_(), state));
    }

    public void clearMarkedBlocks() {
        this.markedBlocks.clear();
    }
}
