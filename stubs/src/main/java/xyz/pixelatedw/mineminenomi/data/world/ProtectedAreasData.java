// Stand-in for the base mod's ProtectedAreasData: the protected areas of one server level, by id; lookup finds the area containing a position.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.server.level.ServerLevel;

import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;

public class ProtectedAreasData {
    private static final Map<ServerLevel, ProtectedAreasData> BY_LEVEL = new MapMaker().weakKeys().makeMap();

    private HashMap<String, ProtectedArea> abilityProtections = new HashMap<>();

    public static ProtectedAreasData get(ServerLevel level) {
        return BY_LEVEL.computeIfAbsent(level, l -> new ProtectedAreasData());
    }

    public void addProtectedArea(String id, ProtectedArea area) {
        this.abilityProtections.put(id, area);
    }

    public void removeProtectedArea(String id) {
        this.abilityProtections.remove(id);
    }

    /** Every area, by id. */
    public Map<String, ProtectedArea> getAllRestrictions() {
        return this.abilityProtections;
    }

    /** The first area that contains the position. */
    public Optional<ProtectedArea> getProtectedArea(int x, int y, int z) {
        return this.abilityProtections.values().stream().filter(area -> area.isInside(x, y, z)).findFirst();
    }
}
