/*
 * Builds the server's list of profession unlock rows and syncs it to clients, where the last copy
 * received is kept and filtered per profession. Rows come from workstation recipes, from seed and
 * profession block items in the item registry, and from registered providers, and the list is
 * sorted by level and then by name. Each sync rebuilds the list, so rows reflect the registries
 * and recipes at that moment.
 */
package com.garrezo.akumalib.api.professions;

import com.garrezo.akumalib.api.gathering.ProfessionBlockItem;
import com.garrezo.akumalib.api.gathering.ProfessionSeedsItem;
import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
import com.garrezo.akumalib.api.workstations.WorkstationBlock;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncProfessionUnlocksPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Central registry of the profession unlock list: every workstation recipe, seed, and placeable profession block a
 * profession owns, plus the rows added by registered {@link Provider}s. Served to the client like
 * {@link ProfessionDrops}.
 */
public final class ProfessionUnlocks
{
    private ProfessionUnlocks() {}

    /**
     * toLearn holds a recipe id only when that recipe must be learned before use; it is null for
     * seeds, blocks and most provider rows.
     */
    public record Unlock( ResourceLocation profession, ItemStack icon, Component name, String action, int level,
                          @Nullable ResourceLocation toLearn )
    {
        /** Constructor for unlocks with no recipe to learn. */
        public Unlock( ResourceLocation profession, ItemStack icon, Component name, String action, int level ) {
            this( profession, icon, name, action, level, null );
        }

        public void encode( FriendlyByteBuf buf )
        {
            // Field order here must match decode exactly; toLearn is written as an optional value
            // so a null survives the round trip.
            buf.m_130085_( profession );
            buf.m_130055_( icon );
            buf.m_130083_( name );
            buf.m_130070_( action );
            buf.m_130130_( level );
            buf.m_236821_( toLearn, FriendlyByteBuf::m_130085_ );
        }

        public static Unlock decode( FriendlyByteBuf buf )
        {
            return new Unlock( buf.m_130281_(), buf.m_130267_(), buf.m_130238_(), buf.m_130277_(),
                    buf.m_130242_(), buf.m_236868_( FriendlyByteBuf::m_130281_ ) );
        }
    }

    /** Contributes unlock rows for a server. */
    @FunctionalInterface
    public interface Provider
    {
        void collect( MinecraftServer server, Consumer<Unlock> sink );
    }

    /**
     * A copy-on-write list lets providers register while build iterates, since each iteration
     * reads a snapshot.
     */
    private static final List<Provider> PROVIDERS = new CopyOnWriteArrayList<>();
    /**
     * Starts empty and is replaced wholesale by setClient on each sync.
     */
    private static List<Unlock> client = List.of();

    /** Registers a provider of extra unlock rows. */
    public static void register( Provider provider ) { PROVIDERS.add( provider ); }

    /** Collects a fresh, level-sorted unlock list for this server. */
    public static List<Unlock> build( MinecraftServer server )
    {
        List<Unlock> list = new ArrayList<>();
        // Maps each workstation's recipe type to its profession; if two workstations share a type,
        // the one met last in the block registry wins.
        Map<RecipeType<?>, Profession> byRecipeType = new HashMap<>();
        for( Block block : ForgeRegistries.BLOCKS.getValues() )
        {
            if( block instanceof WorkstationBlock ws )
                byRecipeType.put( ws.getRecipeType(), ws.getProfession() );
        }
        for( Recipe<?> recipe : server.m_129894_().m_44051_() )
        {
            Profession p = byRecipeType.get( recipe.m_6671_() );
            // A recipe needs both a workstation-owned type and the ProfessionRecipe type to become
            // a row; anything else is ignored.
            if( p != null && recipe instanceof ProfessionRecipe pr )
            {
                ItemStack result = pr.getResult();
                list.add( new Unlock( p.getId(), result, result.m_41786_(), "akumalib.unlock.make", pr.getLevel(), pr.mustBeLearned() ? recipe.m_6423_() : null ) );
            }
        }
        // Seeds and placeable profession blocks come straight off the item registry; the seed check comes first.
        ForgeRegistries.ITEMS.getValues().forEach( item -> {
            if( item instanceof ProfessionSeedsItem seeds )
            {
                list.add( new Unlock( seeds.getProfession().getId(), new ItemStack( item ), item.m_41466_(),
                        "akumalib.unlock.sow", seeds.getMinLevel() ) );
            }
            else if( item instanceof ProfessionBlockItem block )
            {
                // One row per requirement, so a block item needed by two professions yields two
                // rows; each requirement's profession supplier is resolved here, at build time.
                block.getRequirements().forEach( req ->
                        list.add( new Unlock( req.profession().get().getId(), new ItemStack( item ), item.m_41466_(),
                                "akumalib.unlock.plant", req.minLevel() ) ) );
            }
        } );
        // Provider rows are added as they come, without the filtering that ProfessionDrops.build
        // applies to its drops.
        PROVIDERS.forEach( p -> p.collect( server, list::add ) );
        // Equal levels fall back to the shown name, e.g. level 1 "Bread", level 1 "Apple pie" and
        // level 3 "Axe" sort as Apple pie, Bread, Axe.
        list.sort( Comparator.comparingInt( Unlock::level ).thenComparing( u -> u.name().getString() ) );
        return list;
    }

    /** Rebuilds and syncs the unlocks to one player (or all when null). */
    public static void sync( MinecraftServer server, @Nullable ServerPlayer player )
    {
        // The list is rebuilt on every call, even when syncing a single player.
        SyncProfessionUnlocksPacket packet = new SyncProfessionUnlocksPacket( build( server ) );
        if( player != null )
            AkumaNetwork.CHANNEL.send( PacketDistributor.PLAYER.with( () -> player ), packet );
        else
            AkumaNetwork.CHANNEL.send( PacketDistributor.ALL.noArg(), packet );
    }

    /** The client-side unlocks of one profession, as last synced by the server. */
    public static List<Unlock> clientUnlocks( Profession profession )
    {
        // Rows match on the profession id, so this works with any Profession instance carrying
        // that id.
        return client.stream().filter( u -> u.profession().equals( profession.getId() ) ).toList();
    }

    public static void setClient( List<Unlock> unlocks ) { client = List.copyOf( unlocks ); }
}
