// Stand-in for the base mod's ChallengesWorldData: the saved data of the challenge worlds; one instance per running server here.
package xyz.pixelatedw.mineminenomi.data.world;

import net.minecraft.world.level.saveddata.SavedData;

public class ChallengesWorldData extends SavedData {
    private static ChallengesWorldData instance;

    private final java.util.Map<net.minecraft.world.level.Level, xyz.pixelatedw.mineminenomi.api.challenges.InProgressChallenge> inProgress = new java.util.HashMap<>();

    /** The challenge running in that level, or null. */
    @javax.annotation.Nullable
    public xyz.pixelatedw.mineminenomi.api.challenges.InProgressChallenge getInProgressChallengeFor(net.minecraft.world.level.Level level) {
        return this.inProgress.get(level);
    }

    public void setInProgressChallenge(net.minecraft.world.level.Level level, @javax.annotation.Nullable xyz.pixelatedw.mineminenomi.api.challenges.InProgressChallenge challenge) {
        if (challenge == null) this.inProgress.remove(level);
        else this.inProgress.put(level, challenge);
    }

    public static ChallengesWorldData get() {
        if (instance == null) {
            instance = initWorldData();
        }
        return instance;
    }

    /** Makes the world's data afresh. */
    private static ChallengesWorldData initWorldData() {
        return new ChallengesWorldData();
    }
}
