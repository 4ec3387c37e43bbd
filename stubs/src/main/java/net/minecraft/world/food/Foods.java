// Stand-in for Minecraft 1.20.1's net.minecraft.world.food.Foods: the vanilla food values the callers use.
package net.minecraft.world.food;

public final class Foods {
    /** APPLE */
    public static final FoodProperties f_38810_ = new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F).m_38767_();

    private Foods() {
    }
}
