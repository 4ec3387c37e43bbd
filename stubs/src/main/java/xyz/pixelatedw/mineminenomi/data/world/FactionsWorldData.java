// Stand-in for the base mod's FactionsWorldData: crews (by member UUID) and bounties (by UUID) of the world, one shared instance; a crew's new flag is checked here.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;

public class FactionsWorldData {
    private static final FactionsWorldData INSTANCE = new FactionsWorldData();

    private final List<Crew> crews = new ArrayList<>();
    private final Map<UUID, Long> bounties = new HashMap<>();

    public static FactionsWorldData get() {
        return INSTANCE;
    }

    public List<Crew> getCrews() {
        return this.crews;
    }

    public void addCrew(Crew crew) {
        this.crews.add(crew);
    }

    @Nullable
    public Crew getCrewWithMember(UUID member) {
        for (Crew crew : this.crews) {
            if (crew.hasMember(member)) {
                return crew;
            }
        }
        return null;
    }

    /** Gives the crew the flag the player made; a detail the player may not use is set again where it is. */
    public void updateCrewJollyRoger(net.minecraft.server.level.ServerPlayer player, Crew crew, xyz.pixelatedw.mineminenomi.api.crew.JollyRoger jollyRoger) {
        for (int i = 0; i < jollyRoger.getDetails().length; i++) {
            xyz.pixelatedw.mineminenomi.api.crew.JollyRogerElement detail = jollyRoger.getDetails()[i];
            if (detail != null && !detail.canUse(player)) {
                jollyRoger.setDetail(i, detail);
            }
        }
        crew.setJollyRoger(jollyRoger);
    }

    public void issueBounty(UUID id, long bounty) {
        this.bounties.put(id, bounty);
    }

    public void removeBounty(UUID id) {
        this.bounties.remove(id);
    }
}
