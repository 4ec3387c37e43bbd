/*
 * Declares the mod's blocks as deferred holders on AkumaLibMod.REGISTRY, each with a supplier that
 * builds the block only when the registry asks for it. Two private helpers, syrup and paper, hold
 * the property sets shared by the hardened syrup and paper families. ALL gathers every holder in a
 * fixed order, and the creative tab's display callback walks that list, so a block shows in the
 * tab only once it is added to ALL. Field order matters: ALL and TAB read holders declared above
 * them, and List.of throws on a null element, so they must stay below every block field.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.api.blocks.BurningBlock;
import com.garrezo.akumalib.api.blocks.BurningSheetsBlock;
import com.garrezo.akumalib.api.blocks.LiquidSyrupBlock;
import com.garrezo.akumalib.api.blocks.SugarCrystalsBlock;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WaterlilyBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every block the mod adds.
 */
public final class AkumaBlocks {

    /**
     * Only holds static registrations; it is never instantiated.
     */
    private AkumaBlocks() {}

    /**
     * The two hardened syrups differ only in map colour; both are built by syrup below.
     */
    public static final RegistryObject<Block> HARDENED_SYRUP =
            AkumaLibMod.REGISTRY.registerBlock("Hardened Syrup",
                    () -> syrup(MapColor.f_283812_));
    public static final RegistryObject<Block> DARK_HARDENED_SYRUP =
            AkumaLibMod.REGISTRY.registerBlock("Dark Hardened Syrup",
                    () -> syrup(MapColor.f_283784_));
    /**
     * The isSuffocating and isViewBlocking lambdas ignore state, level and position and always
     * answer false. An entity inside the block is therefore not suffocated and its view is not
     * blocked, even though forceSolidOn still marks the block as solid.
     */
    public static final RegistryObject<LiquidSyrupBlock> LIQUID_SYRUP =
            AkumaLibMod.REGISTRY.registerBlock("Liquid Syrup",
                    () -> new LiquidSyrupBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283812_).m_60978_(0.5F)
                            .m_60918_(SoundType.f_56751_).m_60955_().m_280606_()
                            .m_60960_((s, g, p) -> false).m_60971_((s, g, p) -> false)));
    /**
     * A plain full block with no behaviour beyond its properties.
     */
    public static final RegistryObject<Block> CRYSTAL_SUGAR =
            AkumaLibMod.REGISTRY.registerBlock("Crystal Sugar",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_)
                            .m_60978_(0.5F).m_60918_(SoundType.f_56746_)));
    /**
     * RotatedPillarBlock takes its axis from the face it is placed against. The BASEDRUM
     * instrument is what a note block plays when placed on top of it.
     */
    public static final RegistryObject<RotatedPillarBlock> CANDY_CANE =
            AkumaLibMod.REGISTRY.registerBlock("Candy Cane",
                    () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_)
                            .m_280658_(NoteBlockInstrument.BASEDRUM).m_60978_(1.2F)
                            .m_60918_(SoundType.f_154659_)));
    /**
     * lightLevel ignores the state, so every state of the block emits light level 3.
     */
    public static final RegistryObject<SugarCrystalsBlock> SUGAR_CRYSTALS =
            AkumaLibMod.REGISTRY.registerBlock("Sugar Crystals",
                    () -> new SugarCrystalsBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_)
                            .m_60978_(0.6F).m_60918_(SoundType.f_154654_).m_60955_().m_60953_(s -> 3)));
    /**
     * The only registration here that passes an item factory. A PlaceOnWaterBlockItem is placed on
     * a water surface, as a lily pad is, and PushReaction.DESTROY makes a piston break the pad
     * instead of moving it.
     */
    public static final RegistryObject<WaterlilyBlock> SYRUP_PAD =
            AkumaLibMod.REGISTRY.registerBlock("Syrup Pad",
                    () -> new WaterlilyBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283812_)
                            .m_60966_().m_60918_(SoundType.f_56751_).m_60955_()
                            .m_278166_(PushReaction.DESTROY)),
                    block -> new PlaceOnWaterBlockItem(block, new Item.Properties()));
    /**
     * The four paper holders share the paper method reference, and each supplier call builds a new
     * BurningBlock, so every registration gets its own instance.
     */
    public static final RegistryObject<BurningBlock> PAPER_BLOCK =
            AkumaLibMod.REGISTRY.registerBlock("Paper Block", AkumaBlocks::paper);
    public static final RegistryObject<BurningBlock> WRITTEN_PAPER =
            AkumaLibMod.REGISTRY.registerBlock("Written Paper", AkumaBlocks::paper);
    public static final RegistryObject<BurningBlock> CRUMPLED_PAPER =
            AkumaLibMod.REGISTRY.registerBlock("Crumpled Paper", AkumaBlocks::paper);
    public static final RegistryObject<BurningBlock> PAPER_STACK =
            AkumaLibMod.REGISTRY.registerBlock("Paper Stack", AkumaBlocks::paper);
    /**
     * Much weaker than the other paper blocks (0.1 against 0.6) and non-occluding, so blocks
     * behind it are still rendered.
     */
    public static final RegistryObject<BurningSheetsBlock> PAPER_SHEETS =
            AkumaLibMod.REGISTRY.registerBlock("Paper Sheets",
                    () -> new BurningSheetsBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_)
                            .m_60978_(0.1F).m_60918_(SoundType.f_56745_).m_278183_().m_60955_()));
    /**
     * Same burning behaviour as paper, but brown and a little harder (0.8).
     */
    public static final RegistryObject<BurningBlock> BOOK_COVER =
            AkumaLibMod.REGISTRY.registerBlock("Book Cover",
                    () -> new BurningBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_)
                            .m_60978_(0.8F).m_60918_(SoundType.f_56745_).m_278183_()));

    /** The creative tab lists exactly this. */
    public static final List<Supplier<? extends Block>> ALL = List.of(
            HARDENED_SYRUP, DARK_HARDENED_SYRUP, LIQUID_SYRUP, CRYSTAL_SUGAR,
            CANDY_CANE, SUGAR_CRYSTALS, SYRUP_PAD,
            PAPER_BLOCK, WRITTEN_PAPER, CRUMPLED_PAPER, PAPER_STACK, PAPER_SHEETS, BOOK_COVER);

    /** The mod's own creative tab. */
    public static final RegistryObject<CreativeModeTab> TAB =
            AkumaLibMod.REGISTRY.registerCreativeTab("akumalib", () -> CreativeModeTab.m_257815_()
                    .m_257941_(Component.m_237115_("itemGroup.akumalib"))
                    .m_257737_(() -> new ItemStack(CANDY_CANE.get()))
                    .m_257501_((parameters, output) ->
                            ALL.forEach(block -> output.m_246326_(block.get())))
                    .m_257652_());

    /**
     * Returns a HalfTransparentBlock whose look depends on the colour passed in; strength, sound
     * and transparency are the same for every caller.
     */
    private static Block syrup(MapColor color) {
        return new HalfTransparentBlock(BlockBehaviour.Properties.m_284310_().m_284180_(color).m_60978_(0.8F)
                .m_60918_(SoundType.f_56751_).m_60955_()
                .m_60971_((s, g, p) -> false));
    }

    /**
     * Shared settings for the four paper blocks: white map colour, 0.6 strength, wool sound, and
     * can be set alight by lava.
     */
    private static BurningBlock paper() {
        return new BurningBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_)
                .m_60978_(0.6F).m_60918_(SoundType.f_56745_).m_278183_());
    }
}
