// Stand-in for the base mod's AbilityStat: one stat line "Name: value[ - max][ unit][ (+bonus)]" built as plain text.
package xyz.pixelatedw.mineminenomi.api.abilities;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

public class AbilityStat {
    public enum AbilityStatType {
        BUFF("+"),
        DEBUFF(""),
        NEUTRAL("");

        private final String sign;

        AbilityStatType(String sign) {
            this.sign = sign;
        }
    }

    private final Builder builder;

    private AbilityStat(Builder builder) {
        this.builder = builder;
    }

    public Component getStatDescription() {
        return this.builder.buildComponent();
    }

    /** The line with values rounded to the given decimals. */
    public Component getStatDescription(int decimals) {
        return Component.m_237113_(this.builder.text(decimals));
    }

    public static class Builder {
        private final Component name;
        private final float min;
        private final float max;
        private String sign = "";
        @Nullable
        private Component unit;
        private boolean buff;
        private float minBonus;
        private float maxBonus;
        private AbilityStatType bonusType = AbilityStatType.NEUTRAL;

        public Builder(Component name, float value) {
            this(name, value, value);
        }

        public Builder(Component name, float min, float max) {
            this.name = name;
            this.min = min;
            this.max = max;
        }

        public Builder withSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder withUnit(Component unit) {
            this.unit = unit;
            return this;
        }

        /** Whether the value counts as a buff (otherwise a debuff). */
        public Builder withBuff(boolean buff) {
            this.buff = buff;
            return this;
        }

        public Builder withBonus(float bonus, AbilityStatType type) {
            return this.withBonus(bonus, bonus, type);
        }

        public Builder withBonus(float minBonus, float maxBonus, AbilityStatType type) {
            this.minBonus = minBonus;
            this.maxBonus = maxBonus;
            this.bonusType = type;
            return this;
        }

        public AbilityStat build() {
            return new AbilityStat(this);
        }

        public Component buildComponent() {
            return Component.m_237113_(this.text(1));
        }

        /** The line with values rounded to the given decimals. */
        public Component buildComponent(int decimals) {
            return Component.m_237113_(this.text(decimals));
        }

        private String text(int decimals) {
            StringBuilder text = new StringBuilder(this.name.getString()).append(": ").append(this.sign).append(format(this.min, decimals));
            if (this.max != this.min) {
                text.append(" - ").append(this.sign).append(format(this.max, decimals));
            }
            if (this.unit != null) {
                text.append(" ").append(this.unit.getString());
            }
            if (this.minBonus != 0 || this.maxBonus != 0) {
                text.append(" (").append(this.bonusType.sign).append(format(this.minBonus, decimals));
                if (this.maxBonus != this.minBonus) {
                    text.append(" - ").append(this.bonusType.sign).append(format(this.maxBonus, decimals));
                }
                text.append(")");
            }
            return text.toString();
        }

        private static String format(float value, int decimals) {
            if (value == Math.rint(value)) {
                return String.valueOf((long) value);
            }
            return String.format(java.util.Locale.ROOT, "%." + decimals + "f", value);
        }
    }
}
