// Stand-in for Minecraft 1.20.1's net.minecraft.world.DifficultyInstance: the local difficulty at a place, for normal difficulty
// from the level time and how long the chunk has been inhabited.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(long levelTime, long chunkInhabitedTime) {
        float timeFactor = Math.max(0.0F, Math.min(1.0F, (levelTime - 72000.0F) / 1440000.0F)) * 0.25F;
        float chunkFactor = Math.max(0.0F, Math.min(1.0F, chunkInhabitedTime / 3600000.0F)) * 0.75F;
        this.effectiveDifficulty = 2.0F * (0.75F + timeFactor + chunkFactor);
    }

    /** getEffectiveDifficulty */
    public float m_19048_() {
        return effectiveDifficulty;
    }

}
