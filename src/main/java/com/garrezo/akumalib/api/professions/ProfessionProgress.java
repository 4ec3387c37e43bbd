package com.garrezo.akumalib.api.professions;

import net.minecraft.network.FriendlyByteBuf;

/**
 * A player's progress on one profession: level, total XP, XP into the current level, XP needed for the next level,
 * and the maximum level.
 */
public record ProfessionProgress( int level, long totalXp, long xpIntoLevel, long xpForNextLevel, int maxLevel ) {

    /**
     * Default progress: level 1, no XP, no known next target, and a maximum that is never reached.
     */
    public static final ProfessionProgress NONE = new ProfessionProgress( 1, 0, 0, 0, Integer.MAX_VALUE );

    public boolean isMaxLevel() {
        return level >= maxLevel;
    }

    /** True when no XP target for the next level is known although the maximum level is not reached. */
    public boolean isUnknown()
    {
        // A zero or negative target at a non-maximum level marks the progress as unknown rather
        // than complete.
        return xpForNextLevel <= 0L && !isMaxLevel();
    }

    public void encode( FriendlyByteBuf buf )
    {
        buf.m_130130_( level );
        buf.m_130103_( totalXp );
        buf.m_130103_( xpIntoLevel );
        buf.m_130103_( xpForNextLevel );
        buf.m_130130_( maxLevel );
    }

    public static ProfessionProgress decode( FriendlyByteBuf buf )
    {
        // Arguments read in the order encode writes them.
        return new ProfessionProgress( buf.m_130242_(), buf.m_130258_(), buf.m_130258_(), buf.m_130258_(), buf.m_130242_() );
    }
}
