package com.garrezo.akumalib.api.entities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Un asiento sin cuerpo propio que desaparece en el servidor cuando deja de hacer falta.
 */
public abstract class UnseenSeat extends Entity {

    protected UnseenSeat(EntityType<? extends UnseenSeat> type, Level level) {
        super(type, level);
        // Not pushed or blocked by terrain; the seat only holds its passengers.
        this.f_19794_ = true;
    }

    /**
     * Si el asiento debe seguir existiendo; por defecto, mientras lleve pasajeros.
     */
    protected boolean stays() {
        // Subclasses can widen this condition. Removal is checked every server tick.
        return !this.m_20197_().isEmpty();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Removal happens on the server only. The client removes it when it is told to.
        if (!this.m_9236_().m_5776_() && !this.stays()) {
            this.m_146870_();
        }
    }

    /**
     * A seat with no passengers is never written to disk, so it cannot reload empty.
     */
    @Override
    public boolean m_142391_() {
        // Solo se guarda mientras lleve pasajeros
        return this.m_20160_() && super.m_142391_();
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The plain vanilla spawn packet is used, since nothing beyond the entity type and
        // position needs to be sent.
        return new ClientboundAddEntityPacket(this);
    }
}
