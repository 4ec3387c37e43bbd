// Stand-in for Minecraft 1.20.1's WalkAnimationState: how far and how fast the limbs of a walking entity have swung.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    /** update(speed, partial factor): moves the swing on by the given speed */
    public void m_267566_(float newSpeed, float factor) {
        this.speedOld = this.speed;
        this.speed += (newSpeed - this.speed) * factor;
        this.position += this.speed;
    }

    /** speed(partialTick) */
    public float m_267711_(float partialTick) {
        return this.speedOld + (this.speed - this.speedOld) * partialTick;
    }

    /** position(partialTick) */
    public float m_267590_(float partialTick) {
        return this.position - this.speed * (1.0F - partialTick);
    }
}
