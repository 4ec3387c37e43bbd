// Stand-in for Forge's net.minecraftforge.client.extensions.common.IClientMobEffectExtensions: client-side display
// choices of a mob effect (nothing is drawn here).
package net.minecraftforge.client.extensions.common;

import net.minecraft.world.effect.MobEffectInstance;

public interface IClientMobEffectExtensions {
    IClientMobEffectExtensions DEFAULT = new IClientMobEffectExtensions() {
    };

    default boolean isVisibleInInventory(MobEffectInstance instance) {
        return true;
    }

    default boolean isVisibleInGui(MobEffectInstance instance) {
        return true;
    }
}
