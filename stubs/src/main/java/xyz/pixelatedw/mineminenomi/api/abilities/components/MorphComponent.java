// Stand-in for the base mod's MorphComponent: transforms its ability's user: keeps the morph it is in, adds it to (and removes it from) the user's devil fruit data,
// refreshes the user's size and, on the server, sends the devil fruit sync to the clients.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;

public class MorphComponent extends AbilityComponent {
    @Nullable
    private MorphInfo morphInfo;

    public MorphComponent(IAbility ability) {
        super(AbilityComponentKey.key("morph"), ability);
    }

    /** Puts the user into the morph, leaving the one this component had put it in. */
    public void startMorph(LivingEntity entity, MorphInfo morph) {
        MorphInfo previous = this.morphInfo;
        this.morphInfo = morph;
        DevilFruitCapability.get(entity).ifPresent(fruit -> {
            if (previous != null) {
                fruit.removeMorph(previous);
            }
            fruit.addMorph(morph);
        });
        entity.m_6210_();
        sync(entity);
    }

    /** Takes the user out of the morph this component put it in. */
    public void stopMorph(LivingEntity entity) {
        MorphInfo previous = this.morphInfo;
        if (previous == null) {
            return;
        }
        this.morphInfo = null;
        DevilFruitCapability.get(entity).ifPresent(fruit -> fruit.removeMorph(previous));
        entity.m_6210_();
        sync(entity);
    }

    /** On the server, the user's devil fruit data goes to the clients tracking it and its own. */
    private static void sync(LivingEntity entity) {
        if (!entity.m_9236_().f_46443_) {
            ModNetwork.sendToAllTrackingAndSelf(new SSyncDevilFruitPacket(entity), entity);
        }
    }

    public boolean isMorphed() {
        return this.morphInfo != null;
    }

    @Nullable
    public MorphInfo getMorphInfo() {
        return this.morphInfo;
    }
}
