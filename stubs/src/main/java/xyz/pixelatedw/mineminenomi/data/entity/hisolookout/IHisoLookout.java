// Stand-in for the base mod's Hiso lookout data: targets an animal has seen, keyed by UUID, with the game time they were seen.
package xyz.pixelatedw.mineminenomi.data.entity.hisolookout;

import java.util.Map;
import java.util.UUID;

public interface IHisoLookout {
    Map<UUID, SeenTarget> getSeenTargets();

    record SeenTarget(long seenAt) {
        /** Whole minutes (1200 ticks each) since the target was seen. */
        public long passedMinutes(long currentTime) {
            return (currentTime - this.seenAt) / 1200L;
        }
    }
}
