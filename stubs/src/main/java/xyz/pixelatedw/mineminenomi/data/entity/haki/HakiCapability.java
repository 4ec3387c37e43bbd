// Stand-in for the base mod's HakiCapability: one haki record per living entity, kept in a weak identity map.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

public class HakiCapability {
    private static final Map<LivingEntity, IHakiData> DATA = new MapMaker().weakKeys().makeMap();

    public static Optional<IHakiData> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(DATA.computeIfAbsent(entity, e -> new Base()));
    }

    /** The kept values; the overuse ceiling is the base mod's default of 1000. */
    private static final class Base implements IHakiData {
        private float busoshoku;
        private float kenbunshoku;
        private int overuse;

        public float getBusoshokuHakiExp() { return this.busoshoku; }

        public void setBusoshokuHakiExp(float exp) { this.busoshoku = exp; }

        public float getKenbunshokuHakiExp() { return this.kenbunshoku; }

        public void setKenbunshokuHakiExp(float exp) { this.kenbunshoku = exp; }

        public int getHakiOveruse() { return this.overuse; }

        public void setHakiOveruse(int overuse) { this.overuse = overuse; }

        public int getMaxOveruse() { return 1000; }
    }
}
