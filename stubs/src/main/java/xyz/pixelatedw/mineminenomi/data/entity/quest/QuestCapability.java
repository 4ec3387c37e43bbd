// Stand-in for the base mod's QuestCapability: the provider of one of the base mod's entity capabilities; only its type exists here.
package xyz.pixelatedw.mineminenomi.data.entity.quest;

public class QuestCapability {
}
