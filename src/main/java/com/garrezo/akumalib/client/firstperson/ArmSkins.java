package com.garrezo.akumalib.client.firstperson;

import com.garrezo.akumalib.client.SkinSwaps;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * @deprecated kept for source compatibility; routes into {@link SkinSwaps}.
 * Use {@link SkinSwaps#register(int, Function)} instead.
 */
@Deprecated
public final class ArmSkins {

    private ArmSkins() {}

    /** @deprecated use {@link SkinSwaps#register} with an index. */
    @Deprecated
    public static void register(Function<AbstractClientPlayer, ResourceLocation> source) {
        // Old callers always land in slot 0, so two legacy registrations share that slot.
        SkinSwaps.register(0, source);
    }

    /** @deprecated use {@link SkinSwaps#of}. */
    @Deprecated
    public static List<ResourceLocation> of(AbstractClientPlayer player) {
        // The single skin is wrapped so old callers still receive a list.
        ResourceLocation skin = SkinSwaps.of(player);
        // A null skin becomes an empty list, never a list holding null.
        return skin == null ? List.of() : List.of(skin);
    }
}
