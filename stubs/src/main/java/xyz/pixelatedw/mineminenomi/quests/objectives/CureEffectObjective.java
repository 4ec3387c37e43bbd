// Stand-in for the base mod's CureEffectObjective: a quest objective met by curing an effect; only its type exists here.
package xyz.pixelatedw.mineminenomi.quests.objectives;

public class CureEffectObjective {
}
