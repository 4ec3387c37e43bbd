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

    /** The line with values rounded to the given decimals: the builder's pattern over its arguments. */
    public Component getStatDescription(int decimals) {
        Object[] args = this.builder.args(decimals);
        return Component.m_237113_(String.format(java.util.Locale.ROOT, this.builder.pattern(), args));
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
            return String.format(java.util.Locale.ROOT, this.pattern(), this.args(decimals));
        }

        /** The line's pattern: its values are the positional arguments that {@link #args} gives. */
        private String pattern() {
            StringBuilder text = new StringBuilder("%1$s: %2$s%3$s");
            if (this.max != this.min) {
                text.append(" - %2$s%4$s");
            }
            if (this.unit != null) {
                text.append(" %5$s");
            }
            if (this.minBonus != 0 || this.maxBonus != 0) {
                text.append(" (%6$s%7$s");
                if (this.maxBonus != this.minBonus) {
                    text.append(" - %6$s%8$s");
                }
                text.append(")");
            }
            return text.toString();
        }

        private Object[] args(int decimals) {
            return new Object[] {this.name.getString(), this.sign, format(this.min, decimals), format(this.max, decimals),
                    this.unit == null ? "" : this.unit.getString(), this.bonusType.sign, format(this.minBonus, decimals), format(this.maxBonus, decimals)};
        }

        private static String format(float value, int decimals) {
            if (value == Math.rint(value)) {
                return String.valueOf((long) value);
            }
            return String.format(java.util.Locale.ROOT, "%." + decimals + "f", value);
        }
    }
}
