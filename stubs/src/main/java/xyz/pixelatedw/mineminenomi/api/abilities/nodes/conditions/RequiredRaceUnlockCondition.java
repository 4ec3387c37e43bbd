// Stand-in for the base mod's RequiredRaceUnlockCondition: an unlock condition on the race; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions;

public class RequiredRaceUnlockCondition {
}
