// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetPassengersPacket: a vehicle id and its passengers' ids.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundSetPassengersPacket implements Packet<ClientGamePacketListener> {
    private final int vehicle;
    private final int[] passengers;

    public ClientboundSetPassengersPacket(Entity vehicle) {
        this.vehicle = vehicle.m_19879_();
        this.passengers = vehicle.m_20197_().stream().mapToInt(Entity::m_19879_).toArray();
    }

    public ClientboundSetPassengersPacket(FriendlyByteBuf buf) {
        this.vehicle = buf.m_130242_();
        // The count read here is used with no cap, unlike Minecraft's readVarIntArray, which
        // throws a DecoderException when the count exceeds the readable bytes.
        this.passengers = new int[buf.m_130242_()];
        for (int i = 0; i < passengers.length; i++) passengers[i] = buf.m_130242_();
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(vehicle);
        buf.m_130130_(passengers.length);
        for (int p : passengers) buf.m_130130_(p);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5582_(this);
    }

    /** getPassengers */
    public int[] m_133283_() {
        return passengers;
    }

    /** getVehicle */
    public int m_133284_() {
        return vehicle;
    }
}
