package com.garrezo.akumalib.util;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateAbilityNBTPacket;

/**
 * Stores an aim point in an ability's NBT as three doubles, and pushes the
 * ability's NBT to its player so the client can read the point too.
 */
public final class ServerAim {

    private ServerAim() {
    }

    /**
     * Keys are the CALLER'S keys (collisions with its own are its
     * business). A {@code null} point writes nothing.
     */
    public static void write(CompoundTag tag, String key,
            @Nullable Vec3 point) {
        if (point != null) {
            // Three keys derived from one prefix; read tests only the X key, so all three must be
            // written together.
            tag.m_128347_(key + "X", point.f_82479_);
            tag.m_128347_(key + "Y", point.f_82480_);
            tag.m_128347_(key + "Z", point.f_82481_);
        }
    }

    @Nullable
    public static Vec3 read(CompoundTag tag, String key) {
        return tag.m_128441_(key + "X")
                ? new Vec3(tag.m_128459_(key + "X"),
                        tag.m_128459_(key + "Y"), tag.m_128459_(key + "Z"))
                : null;
    }

    /**
     * Push an ability's freshly-written NBT to its user, when the user is a
     * server player.
     */
    public static void tell(LivingEntity user, IAbility ability) {
        if (user instanceof ServerPlayer player) {
            // Non-player users get no packet, so the client learns the point only for players.
            ModNetwork.sendTo(
                    new SUpdateAbilityNBTPacket(user, ability), player);
        }
    }

}
