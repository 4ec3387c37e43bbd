package com.garrezo.akumalib.api.gathering;

import com.garrezo.akumalib.api.professions.Profession;

import java.util.function.Supplier;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/**
 * A seed item that only plants for a player who practises its profession at
 * the minimum level.
 *
 * <p>Same bypasses as {@link ProfessionBlockItem}: creative players, and
 * placements without a player.
 */
public class ProfessionSeedsItem extends ItemNameBlockItem {
    private final Supplier<? extends Profession> profession;
    private final int minLevel;

    public ProfessionSeedsItem(Block block, Item.Properties properties, Supplier<? extends Profession> profession) {
        this(block, properties, profession, 1);
    }

    public ProfessionSeedsItem(Block block, Item.Properties properties, Supplier<? extends Profession> profession, int minLevel) {
        super(block, properties);
        this.profession = profession;
        // Same clamp as Requirement, so levels below 1 mean level 1.
        this.minLevel = Math.max(1, minLevel);
    }

    public Profession getProfession() {
        return this.profession.get();
    }

    public int getMinLevel() {
        return this.minLevel;
    }

    @Override
    public InteractionResult m_40576_(BlockPlaceContext context) {
        // Uses the shared check, so seeds follow the same creative and no-player bypasses and show
        // the same messages.
        if (!ProfessionBlockItem.mayPlace(context, this.profession, this.minLevel)) {
            return InteractionResult.FAIL;
        }
        return super.m_40576_(context);
    }
}
