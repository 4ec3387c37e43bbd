// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.control.MoveControl: keeps the wanted position and speed; moves nothing.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/**
 * Unlike Minecraft's MoveControl, this stub has no tick, so a wanted position never moves the mob.
 */
public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    private boolean hasWanted;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    /** hasWanted */
    public boolean m_24995_() {
        return hasWanted;
    }

    /** getSpeedModifier */
    public double m_24999_() {
        return f_24978_;
    }

    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        this.hasWanted = true;
    }

}
