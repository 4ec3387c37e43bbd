// Stand-in for the base mod's NuLightningEntity: a beam that grows by its travel speed up to its maximum travel distance;
// its spawn data carries both.
package xyz.pixelatedw.mineminenomi.api.entities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Grows the beam's length each tick by its travel speed, capped at its maximum distance; spawn
 * data and saves carry both settings but not the length reached.
 */
public class NuLightningEntity extends Entity implements net.minecraftforge.entity.IEntityAdditionalSpawnData {
    private float maxTravelDistance = 10.0F;
    private float travelSpeed = 1.0F;
    private float travelled;

    public NuLightningEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getLength() {
        return this.travelled;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.travelled = Math.min(this.maxTravelDistance, this.travelled + this.travelSpeed);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void writeSpawnData(net.minecraft.network.FriendlyByteBuf buffer) {
        buffer.writeFloat(this.maxTravelDistance);
        buffer.writeFloat(this.travelSpeed);
    }

    @Override
    public void readSpawnData(net.minecraft.network.FriendlyByteBuf buffer) {
        this.maxTravelDistance = buffer.readFloat();
        this.travelSpeed = buffer.readFloat();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.maxTravelDistance = tag.m_128457_("MaxTravelDistance");
        this.travelSpeed = tag.m_128457_("TravelSpeed");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("MaxTravelDistance", this.maxTravelDistance);
        tag.m_128350_("TravelSpeed", this.travelSpeed);
    }
}
