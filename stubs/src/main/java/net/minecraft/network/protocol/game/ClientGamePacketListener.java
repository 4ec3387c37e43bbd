// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientGamePacketListener: the client's handler of play packets. (SRG ids of the handlers added for entity tracking, recipes, the tab list, block updates, respawns and slots are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    /** handleSetEntityMotion */
    void m_7365_(ClientboundSetEntityMotionPacket packet);

    /** handleSetEntityPassengersPacket */
    void m_5582_(ClientboundSetPassengersPacket packet);
    /** handleAddEntity: a listener that spawns nothing ignores it */
    default void m_5620_(ClientboundAddEntityPacket packet) {
    }

    /** handleSetEntityData */
    void m_6455_(ClientboundSetEntityDataPacket packet);

    /** handleRemoveEntities */
    void m_182047_(ClientboundRemoveEntitiesPacket packet);

    /** handleTeleportEntity */
    void m_6008_(ClientboundTeleportEntityPacket packet);

    /** handleUpdateMobEffect */
    void m_7915_(ClientboundUpdateMobEffectPacket packet);

    /** handleRemoveMobEffect */
    void m_7271_(ClientboundRemoveMobEffectPacket packet);

    /** handleUpdateAttributes */
    void m_5692_(ClientboundUpdateAttributesPacket packet);

    /** handleUpdateRecipes */
    void m_7445_(ClientboundUpdateRecipesPacket packet);

    /** handlePlayerInfoUpdate */
    void m_183560_(ClientboundPlayerInfoUpdatePacket packet);

    /** handlePlayerInfoRemove */
    void m_245012_(ClientboundPlayerInfoRemovePacket packet);

    /** handleAddPlayer */
    void m_6079_(ClientboundAddPlayerPacket packet);

    /** handleBlockUpdate */
    void m_6773_(ClientboundBlockUpdatePacket packet);

    /** handleRespawn */
    void m_7992_(ClientboundRespawnPacket packet);

    /** handleContainerSetSlot */
    void m_5735_(ClientboundContainerSetSlotPacket packet);
}
