// Stand-in for the base mod's ChallengesWorldData: the saved data of the challenge worlds; one instance per running server here.
package xyz.pixelatedw.mineminenomi.data.world;

import net.minecraft.world.level.saveddata.SavedData;

public class ChallengesWorldData extends SavedData {
    private static ChallengesWorldData instance;

    public static ChallengesWorldData get() {
        if (instance == null) {
            instance = new ChallengesWorldData();
        }
        return instance;
    }
}
