package com.garrezo.akumalib.api.entities;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;

/**
 * Una entidad que copia al jugador que la creó.
 */
public interface PlayerCopy {

    /** El UUID del creador, si se conoce. */
    @Nullable
    UUID getMaker();

    /** El perfil del creador, si se conoce. */
    @Nullable
    GameProfile getMakerProfile();

    // Perfil a NBT; sin perfil da un tag vacío
    static CompoundTag write(@Nullable GameProfile profile) {
        // The empty tag here is what read maps back to null.
        return profile == null ? new CompoundTag() : NbtUtils.m_129230_(new CompoundTag(), profile);
    }

    @Nullable
    static GameProfile read(@Nullable CompoundTag tag) {
        // Both null and an empty tag mean "no profile", matching write.
        return tag != null && !tag.m_128456_() ? NbtUtils.m_129228_(tag) : null;
    }
}
