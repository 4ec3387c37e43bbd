package com.garrezo.akumalib.api.workstations;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An item that teaches a profession recipe by being read.
 * <p>
 * Right-clicking the item hands its recipe to the reader and consumes one
 * copy outside creative. The recipe is addressed by id in the stack's tag, so
 * a single item serves any number of recipes; the profession is found through
 * the workstation registered for the recipe's type.
 */
public class RecipeItem extends Item {

    public static final String TAG = "Recipe";

    public RecipeItem(Properties properties) {
        super(properties);
    }

    /** A recipe item teaching {@code recipe} when read. */
    public static ItemStack of(Item item, ResourceLocation recipe) {
        ItemStack stack = new ItemStack(item);
        stack.m_41784_().m_128359_(TAG, recipe.toString());
        return stack;
    }

    /** The recipe addressed by a stack, or null when the stack has no tag. */
    @Nullable
    public static ResourceLocation recipeOf(ItemStack stack) {
        // A stack that has a tag but no "Recipe" entry still reaches the parse with whatever value
        // the tag lookup returns for a missing key.
        return stack.m_41783_() == null ? null : ResourceLocation.m_135820_(stack.m_41783_().m_128461_(TAG));
    }

    /** Resolves the stack's recipe on {@code level}, when it names a profession recipe. */
    @Nullable
    public static ProfessionRecipe find(Level level, ItemStack stack) {
        ResourceLocation id = recipeOf(stack);
        Recipe<?> found = id == null ? null : level.m_7465_().m_44043_(id).orElse(null);
        // An id that names a recipe of another kind resolves to null, the same as an unknown id.
        return found instanceof ProfessionRecipe profession ? profession : null;
    }

    /**
     * The profession a recipe belongs to, resolved through the workstation
     * registered for that recipe type; null when no workstation uses it.
     */
    @Nullable
    public static Profession professionOf(ProfessionRecipe recipe) {
        // A linear scan over every registered block on each call; the first workstation with this
        // recipe type decides the profession.
        for (Block block : ForgeRegistries.BLOCKS.getValues()) {
            if (block instanceof WorkstationBlock workstation && workstation.getRecipeType() == recipe.m_6671_()) {
                return workstation.getProfession();
            }
        }
        return null;
    }

    /**
     * Grants the stack's recipe to the reader: a player outside the trade or
     * already knowing the recipe is refused, otherwise the recipe is learned
     * and one copy is consumed outside creative.
     */
    public static Reading read(ServerPlayer player, ItemStack stack) {
        ProfessionRecipe recipe = find(player.m_9236_(), stack);
        Profession profession = recipe == null ? null : professionOf(recipe);
        if (recipe == null || profession == null) {
            return Reading.UNKNOWN_RECIPE;
        }
        // The checks run in this order, so a player who cannot practise the trade is refused
        // before learn is ever called.
        if (!AkumaProfessions.canPractice(player, profession)) {
            return Reading.NOT_THEIR_TRADE;
        }
        // Learning happens before the stack shrinks, so a failed learn never consumes the item.
        if (!AkumaProfessions.learn(player, recipe.m_6423_())) {
            return Reading.ALREADY_KNOWN;
        }
        // Creative players keep the item.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return Reading.LEARNED;
    }

    /** How a reading attempt answered. */
    public enum Reading {LEARNED, ALREADY_KNOWN, NOT_THEIR_TRADE, UNKNOWN_RECIPE}

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client only reports success and leaves the work to the server.
        if (level.m_5776_() || !(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }

        // The recipe and profession are looked up again here only to build the messages, since
        // read returns just the outcome.
        ProfessionRecipe recipe = find(level, stack);
        Profession profession = recipe == null ? null : professionOf(recipe);
        Component output = recipe == null ? Component.m_237119_() : recipe.getResult().m_41786_();

        switch (read(sp, stack)) {
            case LEARNED -> {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_5661_(Component.m_237110_("akumalib.recipe_item.learned", output)
                        .m_130940_(ChatFormatting.GREEN), false);
            }
            case ALREADY_KNOWN -> player.m_5661_(Component.m_237110_("akumalib.recipe_item.known", output)
                    .m_130940_(ChatFormatting.YELLOW), true);
            // NOT_THEIR_TRADE is only returned once a profession has been found, so profession is
            // not null here.
            case NOT_THEIR_TRADE -> player.m_5661_(Component.m_237110_("akumalib.recipe_item.not_their_trade",
                    profession.getDisplayName()).m_130940_(ChatFormatting.RED), true);
            case UNKNOWN_RECIPE -> player.m_5661_(Component.m_237115_("akumalib.recipe_item.unknown")
                    .m_130940_(ChatFormatting.RED), true);
        }
        return InteractionResultHolder.m_19092_(stack, false);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Tooltips can be built without a level, in which case the stack shows as unknown.
        ProfessionRecipe recipe = level == null ? null : find(level, stack);
        Profession profession = recipe == null ? null : professionOf(recipe);
        if (recipe == null || profession == null) {
            tooltip.add(Component.m_237115_("akumalib.recipe_item.unknown").m_130940_(ChatFormatting.GRAY));
            return;
        }
        tooltip.add(Component.m_237110_("akumalib.recipe_item.teaches", recipe.getResult().m_41786_())
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237110_("akumalib.recipe_item.trade",
                profession.getDisplayName(), recipe.getLevel()).m_130940_(ChatFormatting.GRAY));
        // Only the client has a local player whose learned recipes can be checked.
        Player reader = FMLEnvironment.dist.isClient() ? ClientReader.player() : null;
        boolean known = reader != null && AkumaProfessions.getData(reader)
                .map(data -> data.hasLearned(recipe.m_6423_())).orElse(false);
        tooltip.add(Component.m_237115_(known ? "akumalib.recipe_item.already" : "akumalib.recipe_item.use")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /*
     * Client-only access to the local player, kept in a nested class.
     */
    private static final class ClientReader {
        static Player player() {
            // Only reached when the dist is the client, so the client-only Minecraft class is
            // never loaded on a dedicated server.
            return Minecraft.m_91087_().f_91074_;
        }
    }
}
