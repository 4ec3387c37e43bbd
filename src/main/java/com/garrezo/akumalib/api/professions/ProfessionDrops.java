package com.garrezo.akumalib.api.professions;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncProfessionDropsPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

/**
 * Central registry of profession drop categories and the {@link Provider}s that build the {@link Drop}s for them.
 * Drops are built server-side and synced to the client.
 */
public final class ProfessionDrops
{
    /**
     * Static holder only; not meant to be instantiated.
     */
    private ProfessionDrops() {}

    /**
     * One node of the tree: an action ("sources"), what it yields ("outputs"), the level needed to act on it, the XP
     * it gives, and free-text notes and "where" lines.
     */
    public record Drop(ResourceLocation category, List<ItemStack> sources, List<Output> outputs, int level, long xp,
                       List<Component> notes, List<Component> where)
    {
        /** Constructor for drops without "where" lines. */
        public Drop( ResourceLocation category, List<ItemStack> sources, List<Output> outputs,
                     int level, long xp, List<Component> notes ) {
            this( category, sources, outputs, level, xp, notes, List.of() );
        }

        public void encode( FriendlyByteBuf buf )
        {
            buf.m_130085_( category );
            buf.m_236828_( sources, FriendlyByteBuf::m_130055_ );
            buf.m_236828_( outputs, ( b, o ) -> o.encode( b ) );
            buf.m_130130_( level );
            buf.m_130103_( xp );
            buf.m_236828_( notes, FriendlyByteBuf::m_130083_ );
            buf.m_236828_( where, FriendlyByteBuf::m_130083_ );
        }

        public static Drop decode( FriendlyByteBuf buf )
        {
            // Arguments are read in the same order encode writes them; both sides must change
            // together.
            return new Drop( buf.m_130281_(),
                    buf.m_236845_( FriendlyByteBuf::m_130267_ ),
                    buf.m_236845_( Output::decode ),
                    buf.m_130242_(),
                    buf.m_130258_(),
                    buf.m_236845_( FriendlyByteBuf::m_130238_ ),
                    buf.m_236845_( FriendlyByteBuf::m_130238_ ) );
        }
    }

    /** One entry of a drop's yield: what it is, the count range, the drop chance, the level it needs and its XP. */
    public record Output( ItemStack stack, int min, int max, float chance, int minLevel, long xp )
    {
        /**
         * Compact constructor: the stored stack is resized to max, or to 1 when max is zero or
         * negative, so the shown icon count is never below one.
         */
        public Output
        {
            // The shown stack carries the maximum count (at least one).
            stack = stack.m_255036_( Math.max( 1, max ) );
        }

        public List<Component> tooltip( @Nullable Profession profession, boolean showChance )
        {
            List<Component> lines = new ArrayList<>();
            // Certain drops (chance 1 or more) show no chance line.
            if( showChance && chance < 1.0F )
            {
                lines.add( Component.m_237110_( "akumalib.drops.chance", percent( chance ) ).m_130940_( ChatFormatting.GRAY ) );
            }
            // A fixed count (min equal to max) gets no range line.
            if( min != max )
            {
                lines.add( Component.m_237110_( "akumalib.drops.count", min, max ).m_130940_( ChatFormatting.GRAY ) );
            }
            // Level 1 is the floor, so only higher requirements are shown, and only when the
            // profession is known.
            if( minLevel > 1 && profession != null )
            {
                lines.add( Component.m_237110_( "akumalib.drops.min_level", profession.getDisplayName(), minLevel )
                        .m_130940_( ChatFormatting.GOLD ) );
            }
            if( xp > 0L )
            {
                lines.add( Component.m_237110_( "akumalib.workstation.xp", xp ).m_130940_( ChatFormatting.GREEN ) );
            }
            return lines;
        }

        public void encode( FriendlyByteBuf buf )
        {
            buf.m_130055_( stack );
            buf.m_130130_( min );
            buf.m_130130_( max );
            buf.writeFloat( chance );
            buf.m_130130_( minLevel );
            buf.m_130103_( xp );
        }

        public static Output decode( FriendlyByteBuf buf )
        {
            // Reading order must match encode exactly: stack, min, max, chance, minLevel, xp.
            return new Output( buf.m_130267_(), buf.m_130242_(), buf.m_130242_(), buf.readFloat(), buf.m_130242_(), buf.m_130258_() );
        }
    }

    /**
     * Describes one {@link Drop} category: identity, the profession that owns it, and the display hooks it needs.
     */
    public record Category( ResourceLocation id, ResourceLocation profession, String titleKey,
                            Supplier<ItemStack> icon, Supplier<List<ItemStack>> catalysts )
    {
        public Component title()
        {
            return Component.m_237115_( titleKey );
        }

        /** The category's owning profession, or null if it is not (yet) registered. */
        public @Nullable Profession getProfession()
        {
            return AkumaProfessionRegistry.get( profession );
        }

        /** The workstation level line for the owning profession, or null if no profession resolves. */
        public @Nullable Component levelLine( int level )
        {
            Profession p = getProfession();
            return p == null ? null : Component.m_237110_( "akumalib.workstation.level", p.getDisplayName(), level );
        }
    }

    /** Builds drops for a server; it calls the sink once per entry. */
    @FunctionalInterface
    public interface Provider
    {
        void collect( MinecraftServer server, Consumer<Drop> sink );
    }

    /** Keyed by the category's id. */
    private static final Map<ResourceLocation, Category> CATEGORIES = new ConcurrentHashMap<>();
    private static final List<Provider> PROVIDERS = new CopyOnWriteArrayList<>();
    private static List<Drop> client = List.of();

    /** Registers (or replaces) a category by its id. */
    public static void registerCategory( Category category )
    {
        CATEGORIES.put( category.id(), category );
    }

    /** Registers a drop provider. Providers run on each build. */
    public static void register( Provider provider )
    {
        PROVIDERS.add( provider );
    }

    /** Every registered category, sorted by id for a stable row order. */
    public static List<Category> categories()
    {
        // Sorted by the id's string form so the order does not depend on hash-map iteration.
        return CATEGORIES.values().stream().sorted( Comparator.comparing( c -> c.id().toString() ) ).toList();
    }

    /** The category with this id, or null if it is not (yet) registered. */
    public static @Nullable Category category( ResourceLocation id )
    {
        return CATEGORIES.get( id );
    }

    /** Collects a fresh drop list for this server. Drops of an unregistered category or without sources are skipped. */
    public static List<Drop> build( MinecraftServer server )
    {
        List<Drop> list = new ArrayList<>();
        PROVIDERS.forEach( p -> p.collect( server, drop -> {
            // A drop is kept only if its category is registered at build time and it has at least
            // one source; others are dropped without notice.
            if( CATEGORIES.containsKey( drop.category() ) && !drop.sources().isEmpty() )
            {
                list.add( drop );
            }
        } ) );
        return list;
    }

    /** Rebuilds the list for the server and syncs it to one player (or everyone when {@code player} is null). */
    public static void sync( MinecraftServer server, @Nullable ServerPlayer player )
    {
        // Builds a fresh list on every call, running every provider again, even when sending to a
        // single player.
        SyncProfessionDropsPacket packet = new SyncProfessionDropsPacket( build( server ) );
        if( player != null )
        {
            AkumaNetwork.CHANNEL.send( PacketDistributor.PLAYER.with( () -> player ), packet );
        }
        else
        {
            AkumaNetwork.CHANNEL.send( PacketDistributor.ALL.noArg(), packet );
        }
    }

    /** The client-side drops of one category, as last synced by the server. */
    public static List<Drop> clientDrops( ResourceLocation category )
    {
        return client.stream().filter( d -> d.category().equals( category ) ).toList();
    }

    public static void setClient( List<Drop> drops )
    {
        // Stored as an immutable copy; the previous list is replaced whole.
        client = List.copyOf( drops );
    }

    /**
     * A drop percentage, rounded to one decimal, dropping a trailing ".0" (11.0917 -> "11.1", 100 -> "100"); a
     * positive chance that rounds to zero reads "<0.1".
     */
    public static String percent( float chance )
    {
        // Worked example: 0.110917 gives pct 11.0917, v 11.1, printed "11.1"; 1.0 gives 100.0,
        // printed "100"; 0.0004 rounds to 0 and reads "<0.1".
        double pct = chance * 100.0;
        double v = Math.round( pct * 10.0 ) / 10.0;
        if( v == 0 && pct > 0 ) return "<0.1";
        // Locale.ROOT keeps the decimal point a dot whatever the user's locale.
        return v == Math.rint( v ) ? String.valueOf( (long) v ) : String.format( Locale.ROOT, "%.1f", v );
    }
}
