/*
 * Handles server-side use of a workstation block. A player whose profession is disabled gets an
 * action-bar message; anyone else gets a WorkstationMenu opened at the clicked position. The
 * profession and recipe type are held as suppliers and resolved on each getter call, not at
 * construction. RecipeItem.professionOf matches getRecipeType against a recipe's type to find
 * which profession a recipe belongs to.
 */
package com.garrezo.akumalib.api.workstations;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * A bench that opens a {@link WorkstationMenu} backed by one profession and
 * its recipe type. Players for whom the profession is disabled are refused.
 * <p>
 * The profession and recipe type are bound at construction, so one class
 * serves every workstation.
 */
public class WorkstationBlock extends Block {

    private final Supplier<? extends Profession> profession;
    private final Supplier<? extends RecipeType<?>> recipeType;

    public WorkstationBlock(BlockBehaviour.Properties properties, Supplier<? extends Profession> profession,
                            Supplier<? extends RecipeType<?>> recipeType) {
        super(properties);
        this.profession = profession;
        this.recipeType = recipeType;
    }

    public Profession getProfession() {
        return profession.get();
    }

    /**
     * Compared by identity (==) in RecipeItem.professionOf, so this must return the same instance
     * the recipe serializer supplies.
     */
    public RecipeType<?> getRecipeType() {
        return recipeType.get();
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                      InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the server decides whether to refuse or open the
        // screen.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // The profession is looked up again for the message, so the supplier is called twice on a
        // refusal.
        if (player instanceof ServerPlayer sp && AkumaProfessions.isDisabled(sp, getProfession())) {
            sp.m_5661_(Component.m_237110_("akumalib.profession.disabled",
                    getProfession().getDisplayName()), true);
            return InteractionResult.CONSUME;
        }
        if (player instanceof ServerPlayer sp) {
            // The trailing pos is written into the open-screen data, which WorkstationMenu's
            // client constructor reads back to locate the block.
            NetworkHooks.openScreen(sp, new SimpleMenuProvider(
                    (id, inv, p) -> new WorkstationMenu(id, inv, pos, this),
                    m_49954_()), pos);
        }
        // CONSUME is returned for any player on the server side, even one that is not a
        // ServerPlayer and so gets no menu.
        return InteractionResult.CONSUME;
    }
}
