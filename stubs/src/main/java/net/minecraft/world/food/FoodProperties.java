// Stand-in for Minecraft 1.20.1's net.minecraft.world.food.FoodProperties: nutrition and saturation of a food.
package net.minecraft.world.food;

/**
 * Only nutrition and saturation are kept; Minecraft's class also holds the meat, always-edible and
 * fast-food flags and the eating effects.
 */
public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;

    FoodProperties(int nutrition, float saturationModifier) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
    }

    /** getNutrition */
    public int m_38744_() {
        return nutrition;
    }

    /** getSaturationModifier */
    public float m_38745_() {
        return saturationModifier;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        /** nutrition */
        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** saturationMod */
        public Builder m_38758_(float saturation) {
            this.saturationModifier = saturation;
            return this;
        }

        /** build */
        public FoodProperties m_38767_() {
            return new FoodProperties(nutrition, saturationModifier);
        }
    }
}
