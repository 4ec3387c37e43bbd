// Stand-in for the base mod's BonusManager: named bonuses by id; applyBonus adds the ADD bonuses, then multiplies by the MUL ones.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every ADD bonus applies before any MUL bonus, whatever order they were added in. For example,
 * base 10 with MUL 1.5 added first and ADD 2 added second gives (10 + 2) × 1.5 = 18, not 17.
 */
public class BonusManager {
    public static class BonusValue {
        private final String name;
        private final BonusOperation operation;
        private final float value;

        public BonusValue(String name, BonusOperation operation, float value) {
            this.name = name;
            this.operation = operation;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public BonusOperation getOperation() {
            return this.operation;
        }

        public float getValue() {
            return this.value;
        }
    }

    private final Map<UUID, BonusValue> bonuses = new LinkedHashMap<>();

    /** Adds the bonus, replacing one with the same id. */
    public void addBonus(UUID id, String name, BonusOperation operation, float value) {
        this.bonuses.put(id, new BonusValue(name, operation, value));
    }

    public void removeBonus(UUID id) {
        this.bonuses.remove(id);
    }

    public Set<Map.Entry<UUID, BonusValue>> getBonuses() {
        return this.bonuses.entrySet();
    }

    public float applyBonus(float base) {
        float value = base;
        for (BonusValue bonus : this.bonuses.values()) {
            if (bonus.getOperation() == BonusOperation.ADD) {
                value += bonus.getValue();
            }
        }
        for (BonusValue bonus : this.bonuses.values()) {
            if (bonus.getOperation() == BonusOperation.MUL) {
                value *= bonus.getValue();
            }
        }
        return value;
    }
}
