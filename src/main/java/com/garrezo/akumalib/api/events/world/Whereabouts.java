package com.garrezo.akumalib.api.events.world;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;

/**
 * Le lieu d'un evenement vu depuis un autre endroit du monde : un nom, l'orientation en huit vents
 * et la distance arrondie, deposes dans les donnees de l'evenement pour ses rumeurs.
 */
public final class Whereabouts {

    /** Les distances sont arrondies a ce nombre de blocs. */
    public static final int ROUNDED = 50;

    private static final String[] WAYS = {
            "north", "north_east", "east", "south_east", "south", "south_west", "west", "north_west"};

    /** Le nom du lieu, en JSON de composant. */
    private static final String PLACE = "RumourPlace";

    /** L'ancienne cle du nom du lieu, encore lue quand la nouvelle manque. */
    private static final String PLACE_BEFORE = "RumourVillage";

    private static final String WAY = "RumourWay";
    private static final String FAR = "RumourFar";

    private Whereabouts() {
    }

    /** L'orientation d'un vecteur horizontal, en un des huit vents. */
    public static String way(double dx, double dz) {
        // atan2(dx, -dz) puts 0 degrees on negative z, which is north, and turns clockwise through
        // east at positive x.
        double degrees = Math.toDegrees(Math.atan2(dx, -dz));
        // Rounding to the nearest 45 degrees; floorMod maps negative angles, so -90 gives west.
        return WAYS[Math.floorMod((int) Math.round(degrees / 45.0), 8)];
    }

    /** Une distance arrondie a {@link #ROUNDED}, jamais moins de {@link #ROUNDED}. */
    public static int about(double distance) {
        // A distance of 74 gives 50 and 75 gives 100; anything under 25 still reads 50.
        return Math.max(ROUNDED, (int) Math.round(distance / ROUNDED) * ROUNDED);
    }

    /** Le mot traduisible d'une orientation. */
    public static Component wind(String way) {
        return Component.m_237115_("akumalib.direction." + way);
    }

    /** L'entite est-elle, a l'horizontale, dans le rayon autour du centre du bloc ? */
    public static boolean within(Entity entity, BlockPos pos, int radius) {
        double dx = pos.m_123341_() + 0.5 - entity.m_20185_();
        double dz = pos.m_123343_() + 0.5 - entity.m_20189_();
        // The height is ignored, and the comparison is done on squared distances, so no square
        // root is taken.
        return dx * dx + dz * dz <= (double) radius * radius;
    }

    /**
     * Ecrit dans les donnees de l'evenement le nom du lieu, ainsi que l'orientation et la distance
     * de l'evenement mesurees depuis {@code from}. Remplace une indication deja posee.
     */
    public static void rumourFrom(WorldEvent event, Component where, BlockPos from) {
        // Measured between block corners, in whole blocks, on the horizontal plane only.
        double dx = event.pos().m_123341_() - from.m_123341_();
        double dz = event.pos().m_123343_() - from.m_123343_();
        event.data().m_128359_(PLACE, Component.Serializer.m_130703_(where));
        event.data().m_128359_(WAY, way(dx, dz));
        event.data().m_128405_(FAR, about(Math.sqrt(dx * dx + dz * dz)));
    }

    /** Le nom du lieu, le mot de l'orientation et la distance arrondie. */
    public record From(Component place, Component wind, int far) {}

    /** Ce que la rumeur sait du lieu, s'il en sait quelque chose. */
    @Nullable
    public static From rumourOf(WorldEvent event) {
        String place = event.data().m_128461_(PLACE);
        // Events saved under the older key still get a place name.
        if (place.isEmpty()) {
            place = event.data().m_128461_(PLACE_BEFORE);
        }
        if (place.isEmpty()) {
            return null;
        }
        try {
            MutableComponent where = Component.Serializer.m_130701_(place);
            // A missing way gives the key "akumalib.direction." and a missing distance reads 0.
            return where == null
                    ? null
                    : new From(where, wind(event.data().m_128461_(WAY)), event.data().m_128451_(FAR));
        } catch (RuntimeException e) {
            // Un nom illisible : on se tait
            return null;
        }
    }
}
