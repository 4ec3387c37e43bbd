// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.RangedAttribute: an attribute whose values are clamped to [min, max].
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        // One message covers both ends here; Minecraft throws a separate message for a default
        // below the minimum and above the maximum.
        if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default value must be within the range");
        this.minValue = min;
        this.maxValue = max;
    }

    /** getMinValue */
    public double m_148262_() {
        return minValue;
    }

    /** getMaxValue */
    public double m_148263_() {
        return maxValue;
    }

    @Override
    public double m_6740_(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
