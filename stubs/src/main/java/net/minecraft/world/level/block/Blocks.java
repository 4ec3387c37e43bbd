// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the vanilla block constants used, registered under their ids as the game's bootstrap does.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = new AirBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_());
    /** CRAFTING_TABLE */
    public static final Block f_50091_ = new CraftingTableBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F));
    /** STONE */
    public static final Block f_50069_ = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F));
    /** COBBLESTONE */
    public static final Block f_50652_ = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F));
    /** NETHERRACK */
    public static final Block f_50134_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.4F));
    /** WATER: the game's liquid block, whose fluid is water */
    public static final Block f_49990_ = new Block(BlockBehaviour.Properties.m_284310_().m_60910_()) {
        @Override
        public net.minecraft.world.level.material.FluidState m_5888_(net.minecraft.world.level.block.state.BlockState state) {
            return net.minecraft.world.level.material.Fluids.f_76193_.m_76145_();
        }
    };
    /** LAVA (SRG id a guess): a plain block here, no fluid flows from it */
    public static final Block f_49991_ = new Block(BlockBehaviour.Properties.m_284310_().m_60910_());
    /** FIRE */
    public static final Block f_50083_ = new Block(BlockBehaviour.Properties.m_284310_().m_60910_());
    /** BEDROCK */
    public static final Block f_50752_ = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F));
    /** MANGROVE_ROOTS */
    public static final Block f_220830_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.7F));
    /** MUDDY_MANGROVE_ROOTS */
    public static final Block f_220831_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.7F));
    /** VOID_AIR */
    public static final Block f_50626_ = new AirBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_());
    /** IRON_BARS (SRG id a guess) */
    public static final Block f_50183_ = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F));

    /** ICE (SRG id a guess) */
    public static final Block f_50126_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F));
    /** CHEST */
    public static final Block f_50087_ = new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F));

    static {
        m_50795_("air", f_50016_);
        m_50795_("crafting_table", f_50091_);
        m_50795_("stone", f_50069_);
        m_50795_("cobblestone", f_50652_);
        m_50795_("netherrack", f_50134_);
        m_50795_("water", f_49990_);
        m_50795_("lava", f_49991_);
        m_50795_("fire", f_50083_);
        m_50795_("bedrock", f_50752_);
        m_50795_("mangrove_roots", f_220830_);
        m_50795_("muddy_mangrove_roots", f_220831_);
        m_50795_("void_air", f_50626_);
        m_50795_("iron_bars", f_50183_);
        m_50795_("chest", f_50087_);
        m_50795_("ice", f_50126_);
    }

    /** register(id, block) (SRG id a guess): the block in the block registry under minecraft:id */
    private static Block m_50795_(String id, Block block) {
        net.minecraftforge.registries.ForgeRegistries.BLOCKS.register(new net.minecraft.resources.ResourceLocation("minecraft", id), block);
        return block;
    }
}
