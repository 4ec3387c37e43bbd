// Stand-in for the base mod's IEntityStats: faction, race, sub-race, loyalty, bounty, belly, extol and the shadow/heart/straw-doll flags.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Optional;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

public interface IEntityStats {
    boolean isInCombatMode();

    /** Whether the entity fights in the black leg style. */
    boolean isBlackLeg();

    void setBlackLeg(boolean blackLeg);

    void setCombatMode(boolean combatMode);

    Optional<Faction> getFaction();

    void setFaction(@Nullable Faction faction);

    boolean isPirate();

    boolean isMarine();

    boolean isBountyHunter();

    boolean isRevolutionary();

    boolean isWorldGovernment();

    boolean isCivilian();

    /** Whether the entity's faction is the base mod's bandit faction (mineminenomi:bandit) */
    default boolean isBandit() {
        return getFaction().map(f -> new net.minecraft.resources.ResourceLocation("mineminenomi", "bandit").equals(f.getRegistryName())).orElse(false);
    }

    Optional<xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle> getFightingStyle();

    void setFightingStyle(@Nullable xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle style);

    Optional<Race> getRace();

    void setRace(@Nullable Race race);

    Optional<Race> getSubRace();

    /** The skin colour chosen in the character creator, packed 0xRRGGBB. */
    Optional<Integer> getSkinTint();

    void setSkinTint(@Nullable Integer tint);

    void setSubRace(@Nullable Race subRace);

    boolean isHuman();

    int getLoyalty();

    void setLoyalty(int loyalty);

    long getBounty();

    void setBounty(long bounty);

    /** Adds the amount (never going below 0); false when nothing changed. */
    boolean alterBounty(long amount, StatChangeSource source);

    long getBelly();

    void setBelly(long belly);

    boolean alterBelly(long amount, StatChangeSource source);

    long getExtol();

    void setExtol(long extol);

    boolean alterExtol(long amount, StatChangeSource source);

    boolean hasShadow();

    void setShadow(boolean shadow);

    boolean hasHeart();

    void setHeart(boolean heart);

    boolean hasStrawDoll();

    void setStrawDoll(boolean strawDoll);
    double getDoriki();

    void setDoriki(double doriki);

    /** Adds the amount (never going below 0); false when nothing changed. */
    boolean alterDoriki(double amount, StatChangeSource source);

    int getCola();

    /** Adds the amount, kept between 0 and the maximum cola. */
    void alterCola(int amount);
}
