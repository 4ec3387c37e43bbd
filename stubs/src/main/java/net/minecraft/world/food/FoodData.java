// Stand-in for Minecraft 1.20.1's net.minecraft.world.food.FoodData: a player's food level, saturation and exhaustion (exhaustion is kept, not turned into hunger here).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    /** addExhaustion */
    public void m_38703_(float exhaustion) {
        this.exhaustionLevel = Math.min(this.exhaustionLevel + exhaustion, 40.0F);
    }

    /** getExhaustionLevel */
    public float m_150380_() {
        return this.exhaustionLevel;
    }

    /** getFoodLevel */
    public int m_38702_() {
        return this.foodLevel;
    }

    /** getSaturationLevel */
    public float m_38722_() {
        return this.saturationLevel;
    }
    /** setExhaustion */
    public void m_150378_(float exhaustion) {
        this.exhaustionLevel = exhaustion;
    }
}
