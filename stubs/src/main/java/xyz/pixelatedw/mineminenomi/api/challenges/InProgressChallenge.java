// Stand-in for the base mod's InProgressChallenge: a running challenge; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.challenges;

public class InProgressChallenge {
}
