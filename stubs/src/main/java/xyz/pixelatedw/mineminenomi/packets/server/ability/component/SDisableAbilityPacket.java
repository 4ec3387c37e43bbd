// Stand-in for the base mod's SDisableAbilityPacket: tells the client which abilities are disabled; keeps the ability ids.
package xyz.pixelatedw.mineminenomi.packets.server.ability.component;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class SDisableAbilityPacket {
    private final Set<ResourceLocation> abilityIds;

    public SDisableAbilityPacket(Set<ResourceLocation> abilityIds) {
        this.abilityIds = abilityIds;
    }
}
