// Stand-in for the base mod's EntityStatsBase: plain fields for the stats of one entity; faction and race checks go by registry name; bounty changes of players post BountyEvent.Post, doriki changes DorikiEvent.Pre; saves doriki, bounty, belly, extol, loyalty, training points, faction, race, sub-race, skin tint, fighting style, combat mode and black leg (loyalty is not read back).
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import java.util.Map;
import java.util.EnumMap;
import java.lang.ref.WeakReference;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.events.stats.BountyEvent;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

public class EntityStatsBase implements IEntityStats {
    /** The entity these stats belong to; weak, so the stats do not keep it alive. */
    private final WeakReference<LivingEntity> owner;
    @Nullable
    private Faction faction;
    private Optional<Race> race = Optional.empty();
    private Integer skinTint;
    private Optional<Race> subRace = Optional.empty();
    private int loyalty;
    private long bounty;
    private final Map<TrainingPointType, Integer> trainingPoints = new EnumMap<>(TrainingPointType.class);
    private long belly;
    private long extol;
    private boolean shadow = true;
    private boolean heart = true;
    private boolean strawDoll;
    private boolean combatMode;
    private boolean blackLeg;

    @Override
    public boolean isBlackLeg() {
        return this.blackLeg;
    }

    @Override
    public void setBlackLeg(boolean blackLeg) {
        this.blackLeg = blackLeg;
    }

    @Override
    public boolean isInCombatMode() {
        return this.combatMode;
    }

    @Override
    public void setCombatMode(boolean combatMode) {
        this.combatMode = combatMode;
    }

    @Nullable
    private xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle fightingStyle;

    @Override
    public Optional<xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle> getFightingStyle() {
        return Optional.ofNullable(this.fightingStyle);
    }

    @Override
    public void setFightingStyle(@Nullable xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle style) {
        this.fightingStyle = style;
    }

    public EntityStatsBase(LivingEntity owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public Optional<Faction> getFaction() {
        return Optional.ofNullable(this.faction);
    }

    @Override
    public void setFaction(@Nullable Faction faction) {
        this.faction = faction;
    }

    private static boolean is(@Nullable Faction faction, RegistryObject<Faction> wanted) {
        if (faction == null) {
            return false;
        }
        ResourceLocation name = faction.getRegistryName();
        return name != null && name.equals(wanted.getId());
    }

    @Override
    public boolean isPirate() {
        return is(this.faction, ModFactions.PIRATE);
    }

    @Override
    public boolean isMarine() {
        return is(this.faction, ModFactions.MARINE);
    }

    @Override
    public boolean isBountyHunter() {
        return is(this.faction, ModFactions.BOUNTY_HUNTER);
    }

    @Override
    public boolean isRevolutionary() {
        return is(this.faction, ModFactions.REVOLUTIONARY_ARMY);
    }

    @Override
    public boolean isWorldGovernment() {
        return is(this.faction, ModFactions.WORLD_GOVERNMENT);
    }

    @Override
    public boolean isCivilian() {
        return is(this.faction, ModFactions.CIVILIAN);
    }

    @Override
    public Optional<Integer> getSkinTint() {
        return Optional.ofNullable(this.skinTint);
    }

    @Override
    public void setSkinTint(@Nullable Integer tint) {
        this.skinTint = tint;
    }

    @Override
    public Optional<Race> getRace() {
        return this.race;
    }

    @Override
    public void setRace(@Nullable Race race) {
        this.race = Optional.ofNullable(race);
    }

    @Override
    public Optional<Race> getSubRace() {
        return this.subRace;
    }

    @Override
    public void setSubRace(@Nullable Race subRace) {
        this.subRace = Optional.ofNullable(subRace);
    }

    @Override
    public boolean isHuman() {
        return this.race.filter(r -> ModRaces.HUMAN.getId().equals(r.getRegistryName())).isPresent();
    }

    public boolean isFishman() {
        return this.isRace(ModRaces.FISHMAN);
    }

    public boolean isCyborg() {
        return this.isRace(ModRaces.CYBORG);
    }

    public boolean isMink() {
        return this.isRace(ModRaces.MINK);
    }

    private boolean isRace(RegistryObject<Race> race) {
        return this.race.filter(r -> race.getId().equals(r.getRegistryName())).isPresent();
    }

    @Override
    public int getLoyalty() {
        return this.loyalty;
    }

    @Override
    public void setLoyalty(int loyalty) {
        this.loyalty = loyalty;
    }

    /** Loyalty is saved as a number; it is kept here as a whole number. */
    public void setLoyalty(double loyalty) {
        this.loyalty = (int) Math.round(loyalty);
    }

    public int getTrainingPoints(TrainingPointType type) {
        return this.trainingPoints.getOrDefault(type, 0);
    }

    public void alterTrainingPoints(TrainingPointType type, int amount) {
        this.trainingPoints.put(type, Math.max(0, getTrainingPoints(type) + amount));
    }

    @Override
    public long getBounty() {
        return this.bounty;
    }

    @Override
    public void setBounty(long bounty) {
        this.bounty = Math.max(0, bounty);
    }

    @Override
    public boolean alterBounty(long amount, StatChangeSource source) {
        long next = Math.max(0, this.bounty + amount);
        if (next == this.bounty) {
            return false;
        }
        long change = next - this.bounty;
        this.bounty = next;
        // Players get BountyEvent.Post with the change made.
        if (this.owner.get() instanceof Player player) {
            MinecraftForge.EVENT_BUS.post(new BountyEvent.Post(player, change, source));
        }
        return true;
    }

    @Override
    public long getBelly() {
        return this.belly;
    }

    @Override
    public void setBelly(long belly) {
        this.belly = Math.max(0, belly);
    }

    @Override
    public boolean alterBelly(long amount, StatChangeSource source) {
        if (this.belly + amount < 0) {
            return false;
        }
        this.belly += amount;
        return true;
    }

    @Override
    public long getExtol() {
        return this.extol;
    }

    @Override
    public void setExtol(long extol) {
        this.extol = Math.max(0, extol);
    }

    @Override
    public boolean alterExtol(long amount, StatChangeSource source) {
        if (this.extol + amount < 0) {
            return false;
        }
        this.extol += amount;
        return true;
    }

    @Override
    public boolean hasShadow() {
        return this.shadow;
    }

    @Override
    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    @Override
    public boolean hasHeart() {
        return this.heart;
    }

    @Override
    public void setHeart(boolean heart) {
        this.heart = heart;
    }

    @Override
    public boolean hasStrawDoll() {
        return this.strawDoll;
    }

    @Override
    public void setStrawDoll(boolean strawDoll) {
        this.strawDoll = strawDoll;
    }

    private double doriki;

    @Override
    public double getDoriki() {
        return this.doriki;
    }

    @Override
    public void setDoriki(double doriki) {
        this.doriki = doriki;
    }

    @Override
    public boolean alterDoriki(double amount, StatChangeSource source) {
        // Players get DorikiEvent.Pre first, which may change the amount.
        if (this.owner.get() instanceof Player player) {
            xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent.Pre event = new xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent.Pre(player, amount, source);
            MinecraftForge.EVENT_BUS.post(event);
            amount = event.getDoriki();
        }
        double next = Math.max(0, this.doriki + amount);
        if (next == this.doriki) return false;
        this.doriki = next;
        return true;
    }

    private int cola;

    @Override
    public int getCola() {
        return this.cola;
    }

    /** The base mod's cola tank holds 100. */
    @Override
    public void alterCola(int amount) {
        this.cola = Math.max(0, Math.min(100, this.cola + amount));
    }

    /** Saves doriki, bounty, belly, extol, loyalty, the training points (by the type's name), the faction, the race, the sub-race, the skin tint,
     *  the fighting style, the combat mode and black leg. */
    public net.minecraft.nbt.CompoundTag serializeNBT() {
        net.minecraft.nbt.CompoundTag nbt = new net.minecraft.nbt.CompoundTag();
        nbt.m_128347_("doriki", this.doriki);
        nbt.m_128356_("bounty", this.bounty);
        nbt.m_128356_("belly", this.belly);
        nbt.m_128356_("extol", this.extol);
        nbt.m_128405_("loyalty", this.loyalty);
        net.minecraft.nbt.CompoundTag points = new net.minecraft.nbt.CompoundTag();
        this.trainingPoints.forEach((type, amount) -> points.m_128405_(type.name(), amount));
        nbt.m_128365_("trainingPoints", points);
        this.getFaction().map(Faction::getRegistryName).ifPresent(id -> nbt.m_128359_("faction", id.toString()));
        this.race.map(Race::getRegistryName).ifPresent(id -> nbt.m_128359_("race", id.toString()));
        this.subRace.map(Race::getRegistryName).ifPresent(id -> nbt.m_128359_("subRace", id.toString()));
        this.getSkinTint().ifPresent(tint -> nbt.m_128405_("skinTint", tint));
        this.getFightingStyle().map(style -> style.getRegistryName()).ifPresent(id -> nbt.m_128359_("fightingStyle", id.toString()));
        nbt.m_128379_("combatMode", this.combatMode);
        nbt.m_128379_("blackLeg", this.blackLeg);
        return nbt;
    }

    /** Reads back all that is saved but loyalty, which is not read back here. */
    public void deserializeNBT(net.minecraft.nbt.CompoundTag nbt) {
        this.doriki = nbt.m_128459_("doriki");
        this.bounty = nbt.m_128454_("bounty");
        this.belly = nbt.m_128454_("belly");
        this.extol = nbt.m_128454_("extol");
        net.minecraft.nbt.CompoundTag points = nbt.m_128469_("trainingPoints");
        this.trainingPoints.clear();
        for (TrainingPointType type : TrainingPointType.values()) {
            if (points.m_128441_(type.name())) this.trainingPoints.put(type, points.m_128451_(type.name()));
        }
        this.faction = nbt.m_128441_("faction") ? Faction.get(new net.minecraft.resources.ResourceLocation(nbt.m_128461_("faction"))) : null;
        this.race = Optional.ofNullable(nbt.m_128441_("race") ? Race.get(new net.minecraft.resources.ResourceLocation(nbt.m_128461_("race"))) : null);
        this.subRace = Optional.ofNullable(nbt.m_128441_("subRace") ? Race.get(new net.minecraft.resources.ResourceLocation(nbt.m_128461_("subRace"))) : null);
        this.skinTint = nbt.m_128441_("skinTint") ? nbt.m_128451_("skinTint") : null;
        this.fightingStyle = nbt.m_128441_("fightingStyle") ? xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle.get(new net.minecraft.resources.ResourceLocation(nbt.m_128461_("fightingStyle"))) : null;
        this.combatMode = nbt.m_128471_("combatMode");
        this.blackLeg = nbt.m_128471_("blackLeg");
    }
}
