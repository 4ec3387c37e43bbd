// Stand-in for the base mod's AbsorbedBlocksAbility: the Yami passive that keeps the blocks its darkness replaced and the blocks it swallowed (saved with the ability); the darkness itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.yami;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;

public class AbsorbedBlocksAbility extends PassiveAbility {
    public static final net.minecraftforge.registries.RegistryObject<AbilityCore<AbsorbedBlocksAbility>> INSTANCE = xyz.pixelatedw.mineminenomi.init.ModEntries.register(
            xyz.pixelatedw.mineminenomi.api.WyRegistry.Keys.ABILITIES, "absorbed_blocks", () -> new AbilityCore.Builder<>("absorbed_blocks", "Absorbed Blocks",
                    xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory.DEVIL_FRUITS, xyz.pixelatedw.mineminenomi.api.abilities.AbilityType.PASSIVE, AbsorbedBlocksAbility::new)
                    .build(xyz.pixelatedw.mineminenomi.init.ModEntries.MODID));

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

    private java.util.List<net.minecraft.world.level.block.state.BlockState> absorbedBlocks = new java.util.ArrayList<>();
    private int absorbedBlocksAmount;

    /** Keeps a block the darkness swallowed and counts it. */
    public void addAbsorbedBlock(net.minecraft.world.level.block.state.BlockState blockState) {
        this.absorbedBlocks.add(blockState);
        this.absorbedBlocksAmount++;
    }

    @Override
    public void saveAdditional(net.minecraft.nbt.CompoundTag tag) {
        net.minecraft.nbt.ListTag blocks = new net.minecraft.nbt.ListTag();
        for (net.minecraft.world.level.block.state.BlockState state : this.absorbedBlocks) {
            blocks.add(net.minecraft.nbt.NbtUtils.m_129202_(state));
        }
        tag.m_128365_("absorbedBlocks", blocks);
        tag.m_128405_("absorbedBlocksAmount", this.absorbedBlocksAmount);
    }

    @Override
    public void loadAdditional(net.minecraft.nbt.CompoundTag tag) {
        this.absorbedBlocks.clear();
        net.minecraft.nbt.ListTag blocks = tag.m_128437_("absorbedBlocks", net.minecraft.nbt.Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            // no registry lookup at hand: the stand-in's NbtUtils then finds the block in Forge's block registry
            this.absorbedBlocks.add(net.minecraft.nbt.NbtUtils.m_247651_(key -> java.util.Optional.empty(), blocks.m_128728_(i)));
        }
        this.absorbedBlocksAmount = tag.m_128451_("absorbedBlocksAmount");
    }
}
