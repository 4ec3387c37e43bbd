/*
 * Stores one player's profession state, serializes it to NBT, and exposes it to Forge as a
 * capability through the nested Provider. The persistent part is XP, crafted and learned recipes,
 * talent picks, settled talent marks and the ordered trade list; save and load round-trip it, and
 * copyFrom moves it to another instance. A separate group of client-only fields holds values the
 * server syncs for display (progress, mode, trade rule, disabled trades); these are never saved,
 * loaded or copied. Provider owns one instance and hands it out through a LazyOptional until
 * invalidate is called.
 */
package com.garrezo.akumalib.api.professions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class ProfessionData
{
    public static final Capability<ProfessionData> CAPABILITY = CapabilityManager.get( new CapabilityToken<>() {} );
    public static final ResourceLocation CAPABILITY_ID = new ResourceLocation( "akumalib", "professions" );

    /**
     * Only positive amounts are ever stored; setXp and load both route through the same removal
     * rule, so a missing key and zero XP look the same to callers.
     */
    private final Map<ResourceLocation, Long> xp = new HashMap<>();
    private final Set<ResourceLocation> crafted = new HashSet<>();
    private final Set<ResourceLocation> learned = new HashSet<>();
    /**
     * Values are immutable copies made in setTalents, and a profession with no picks has no entry
     * at all.
     */
    private final Map<ResourceLocation, Set<String>> talents = new HashMap<>();
    /**
     * Not reset by clear(); only copyFrom and load replace it, so a settled mark survives a clear
     * of XP and talents.
     */
    private final Set<ResourceLocation> talentsSettled = new HashSet<>();
    /**
     * Order matters: index 0 is the chosen trade, and save writes it separately from the rest.
     */
    private final List<ResourceLocation> trades = new ArrayList<>();
    /**
     * The client-only fields below start at these defaults until the server syncs values: SOLO
     * mode, one trade, next trade at level 1.
     */
    private Map<ResourceLocation, ProfessionProgress> clientProgress = Map.of();
    private ProfessionMode clientMode = ProfessionMode.SOLO;
    private int clientMaxTrades = 1;
    private int clientNextTradeLevel = 1;
    private Set<ResourceLocation> clientDisabled = Set.of();

    public long getXp( ResourceLocation profession )
    {
        // Returns 0 for professions with no entry, which includes any whose XP was set to zero or
        // less.
        return xp.getOrDefault( profession, 0L );
    }

    public void setXp( ResourceLocation profession, long amount )
    {
        // Setting 0 or a negative amount deletes the entry, e.g. setXp(id, -5) followed by
        // getXp(id) gives 0 rather than -5.
        if( amount <= 0 )
        {
            xp.remove( profession );
        }
        else
        {
            xp.put( profession, amount );
        }
    }

    public Map<ResourceLocation, Long> getAllXp()
    {
        return Collections.unmodifiableMap( xp );
    }

    public void clear()
    {
        // Only XP and talents are reset; crafted and learned recipes, trades and settled marks
        // keep their contents.
        xp.clear();
        talents.clear();
    }

    public Set<String> getTalents( ResourceLocation profession )
    {
        // The returned set is the stored immutable copy or an empty immutable set, so callers must
        // use setTalents to change it.
        return talents.getOrDefault( profession, Set.of() );
    }

    public void setTalents( ResourceLocation profession, Set<String> names )
    {
        if( names.isEmpty() )
        {
            talents.remove( profession );
        }
        else
        {
            // Set.copyOf makes an immutable snapshot, so later changes to the caller's set do not
            // leak in.
            talents.put( profession, Set.copyOf( names ) );
        }
    }

    public Map<ResourceLocation, Set<String>> getAllTalents()
    {
        return Collections.unmodifiableMap( talents );
    }

    /** Replaces every talent set wholesale. */
    public void setAllTalents( Map<ResourceLocation, Set<String>> all )
    {
        talents.clear();
        // Each entry goes through setTalents, so empty sets in the argument are dropped instead of
        // stored.
        all.forEach( this::setTalents );
    }

    /**
     * Marks a profession's talents as settled. Returns {@code true} when it wasn't settled before (i.e. this call
     * settled it).
     */
    public boolean settleTalents( ResourceLocation profession )
    {
        return talentsSettled.add( profession );
    }

    public boolean hasCrafted( ResourceLocation recipe )
    {
        return crafted.contains( recipe );
    }

    public boolean markCrafted( ResourceLocation recipe )
    {
        return crafted.add( recipe );
    }

    public Set<ResourceLocation> getCrafted()
    {
        return Collections.unmodifiableSet( crafted );
    }

    /** Replaces the full set of crafted recipes. */
    public void setCrafted( Set<ResourceLocation> recipes )
    {
        crafted.clear();
        crafted.addAll( recipes );
    }

    public void clearCrafted()
    {
        crafted.clear();
    }

    /** The player's first trade, or {@code null} if the player has no trade. */
    public @Nullable ResourceLocation getChosen()
    {
        return trades.isEmpty() ? null : trades.get( 0 );
    }

    public void setChosen( @Nullable ResourceLocation chosen )
    {
        // Clears every trade, not just the first, so this leaves at most one trade; a null
        // argument leaves the player with none.
        trades.clear();
        if( chosen != null )
        {
            trades.add( chosen );
        }
    }

    /** All trades the player carries; the first entry is the one returned by {@link #getChosen()}. */
    public List<ResourceLocation> getTrades()
    {
        return Collections.unmodifiableList( trades );
    }

    /** Replaces every trade the player carries, in explicit order. */
    public void setTrades( List<ResourceLocation> all )
    {
        trades.clear();
        // Takes the list as given; unlike load, this does not drop duplicate entries.
        trades.addAll( all );
    }

    public boolean hasTrade( ResourceLocation trade )
    {
        return trades.contains( trade );
    }

    public boolean hasLearned( ResourceLocation recipe )
    {
        return learned.contains( recipe );
    }

    public boolean learn( ResourceLocation recipe )
    {
        return learned.add( recipe );
    }

    public Set<ResourceLocation> getLearned()
    {
        return Collections.unmodifiableSet( learned );
    }

    /** Replaces the full set of learned recipes. */
    public void setLearned( Set<ResourceLocation> recipes )
    {
        learned.clear();
        learned.addAll( recipes );
    }

    /** Replaces this data with another's contents. */
    public void copyFrom( ProfessionData other )
    {
        xp.clear();
        xp.putAll( other.xp );
        crafted.clear();
        crafted.addAll( other.crafted );
        learned.clear();
        learned.addAll( other.learned );
        trades.clear();
        trades.addAll( other.trades );
        talents.clear();
        // Talent sets are shared by reference with the other instance; this works because
        // setTalents only stores immutable copies.
        talents.putAll( other.talents );
        talentsSettled.clear();
        // Client-only fields are left as they were, since only persistent state is copied.
        talentsSettled.addAll( other.talentsSettled );
    }

    /** The locally-synced progress for a profession, or {@code null} if none is known. */
    public @Nullable ProfessionProgress getClientProgress( ResourceLocation profession )
    {
        return clientProgress.get( profession );
    }

    public void setClientProgress( Map<ResourceLocation, ProfessionProgress> progress )
    {
        // Stores an immutable copy, so getClientProgress always reads the snapshot from the last
        // sync.
        clientProgress = Map.copyOf( progress );
    }

    /** The disabled trades, as synced from the server. */
    public Set<ResourceLocation> getClientDisabled()
    {
        // Returns the immutable copy made by setClientDisabled, so callers cannot alter it.
        return clientDisabled;
    }

    public void setClientDisabled( Set<ResourceLocation> disabled )
    {
        clientDisabled = Set.copyOf( disabled );
    }

    /** How many trades the player can carry, as synced from the server. */
    public int getClientMaxTrades()
    {
        return clientMaxTrades;
    }

    /** The level a player must reach for another trade, as synced from the server. */
    public int getClientNextTradeLevel()
    {
        return clientNextTradeLevel;
    }

    public void setClientTradeRule( int maxTrades, int nextAtLevel )
    {
        // Stored as given with no range check; the defaults are 1 and 1.
        clientMaxTrades = maxTrades;
        clientNextTradeLevel = nextAtLevel;
    }

    /** The player's profession mode, as synced from the server. */
    public ProfessionMode getClientMode()
    {
        return clientMode;
    }

    public void setClientMode( ProfessionMode mode )
    {
        clientMode = mode;
    }

    public CompoundTag save()
    {
        CompoundTag xpTag = new CompoundTag();
        // XP is stored as a compound keyed by each profession id's string form, so load can parse
        // the keys back into ids.
        xp.forEach( ( id, value ) -> xpTag.m_128356_( id.toString(), value ) );

        CompoundTag tag = new CompoundTag();
        tag.m_128365_( "xp", xpTag );
        // The chosen trade and the remaining trades are written only when there is at least one
        // trade; for trades [a, b, c], "chosen" holds a and "more_trades" holds b and c.
        if( !trades.isEmpty() )
        {
            tag.m_128359_( "chosen", trades.get( 0 ).toString() );
            ListTag moreTag = new ListTag();
            trades.subList( 1, trades.size() ).forEach( trade -> moreTag.add( StringTag.m_129297_( trade.toString() ) ) );
            tag.m_128365_( "more_trades", moreTag );
        }
        // The crafted, learned, talents and settled sections are always written, even when empty,
        // so load finds every key.
        ListTag craftedTag = new ListTag();
        crafted.forEach( id -> craftedTag.add( StringTag.m_129297_( id.toString() ) ) );
        tag.m_128365_( "crafted", craftedTag );
        ListTag learnedTag = new ListTag();
        learned.forEach( id -> learnedTag.add( StringTag.m_129297_( id.toString() ) ) );
        tag.m_128365_( "learned", learnedTag );
        CompoundTag talentsTag = new CompoundTag();
        talents.forEach( ( id, picks ) -> {
            ListTag pickTag = new ListTag();
            picks.forEach( name -> pickTag.add( StringTag.m_129297_( name ) ) );
            // Each profession's picks become a string list keyed by the profession id; the order
            // of picks in the list is whatever the set iteration gives.
            talentsTag.m_128365_( id.toString(), pickTag );
        } );
        tag.m_128365_( "talents", talentsTag );
        ListTag settledTag = new ListTag();
        talentsSettled.forEach( id -> settledTag.add( StringTag.m_129297_( id.toString() ) ) );
        tag.m_128365_( "talents_settled", settledTag );
        return tag;
    }

    public void load( CompoundTag tag )
    {
        // Each section is cleared before it is refilled, so anything absent from the tag ends up
        // empty rather than keeping old values.
        xp.clear();
        CompoundTag xpTag = tag.m_128469_( "xp" );
        for( String key : xpTag.m_128431_() )
        {
            ResourceLocation id = ResourceLocation.m_135820_( key );
            // Keys that don't parse to an id are skipped, and setXp also drops stored amounts of
            // zero or less.
            if( id != null )
            {
                setXp( id, xpTag.m_128454_( key ) );
            }
        }

        trades.clear();
        ResourceLocation chosen = tag.m_128441_( "chosen" ) ? ResourceLocation.m_135820_( tag.m_128461_( "chosen" ) ) : null;
        // The extra trades are read only when a chosen trade parses; with no valid "chosen" the
        // trade list stays empty even if "more_trades" has entries.
        if( chosen != null )
        {
            trades.add( chosen );
            // Trades beyond the chosen one live in the "more_trades" string list (tag type 8).
            ListTag moreTag = tag.m_128437_( "more_trades", Tag.TAG_STRING );
            for( int i = 0; i < moreTag.size(); i++ )
            {
                ResourceLocation more = ResourceLocation.m_135820_( moreTag.m_128778_( i ) );
                // Duplicates are skipped, including repeats of the chosen trade: chosen a with
                // more_trades [b, a, b] loads as [a, b].
                if( more != null && !trades.contains( more ) )
                {
                    trades.add( more );
                }
            }
        }
        crafted.clear();
        ListTag craftedTag = tag.m_128437_( "crafted", Tag.TAG_STRING );
        for( int i = 0; i < craftedTag.size(); i++ )
        {
            ResourceLocation id = ResourceLocation.m_135820_( craftedTag.m_128778_( i ) );
            if( id != null )
            {
                crafted.add( id );
            }
        }
        learned.clear();
        ListTag learnedTag = tag.m_128437_( "learned", Tag.TAG_STRING );
        for( int i = 0; i < learnedTag.size(); i++ )
        {
            ResourceLocation id = ResourceLocation.m_135820_( learnedTag.m_128778_( i ) );
            if( id != null )
            {
                learned.add( id );
            }
        }
        talents.clear();
        CompoundTag talentsTag = tag.m_128469_( "talents" );
        for( String key : talentsTag.m_128431_() )
        {
            ResourceLocation id = ResourceLocation.m_135820_( key );
            ListTag pickTag = talentsTag.m_128437_( key, Tag.TAG_STRING );
            // Picks are collected before the id check, and setTalents drops professions whose list
            // turned out empty.
            Set<String> picks = new HashSet<>();
            for( int i = 0; i < pickTag.size(); i++ )
            {
                picks.add( pickTag.m_128778_( i ) );
            }
            if( id != null )
            {
                setTalents( id, picks );
            }
        }
        talentsSettled.clear();
        ListTag settledTag = tag.m_128437_( "talents_settled", Tag.TAG_STRING );
        for( int i = 0; i < settledTag.size(); i++ )
        {
            ResourceLocation id = ResourceLocation.m_135820_( settledTag.m_128778_( i ) );
            if( id != null )
            {
                talentsSettled.add( id );
            }
        }
    }

    /** Serializable capability provider holding a {@link ProfessionData}. */
    public static class Provider implements ICapabilitySerializable<CompoundTag>
    {
        private final ProfessionData data = new ProfessionData();
        /**
         * The same LazyOptional is handed to every caller, so invalidating it once affects every
         * holder.
         */
        private final LazyOptional<ProfessionData> optional = LazyOptional.of( () -> data );

        @Override
        public <T> LazyOptional<T> getCapability( Capability<T> capability, @Nullable Direction side )
        {
            // Returns the wrapped data only when the requested capability is CAPABILITY, and an
            // empty optional for any other.
            return CAPABILITY.orEmpty( capability, optional );
        }

        @Override
        public CompoundTag serializeNBT()
        {
            return data.save();
        }

        @Override
        public void deserializeNBT( CompoundTag tag )
        {
            data.load( tag );
        }

        public void invalidate()
        {
            // After this, holders of the optional see it as empty; the data object itself is not
            // cleared.
            optional.invalidate();
        }
    }
}
