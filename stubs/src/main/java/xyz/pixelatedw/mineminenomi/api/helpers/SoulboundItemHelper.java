// Stand-in for the base mod's SoulboundItemHelper: owner bookkeeping of soulbound items: the owner's UUID is kept in the
// stack's tag under "ownerUUID".
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.UUID;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SoulboundItemHelper {
    /** The owner's UUID and, when it is a living entity in that (server) level, the owner itself. */
    public static Pair<UUID, LivingEntity> getOwner(Level level, ItemStack stack) {
        UUID owner = stack.m_41783_().m_128342_("ownerUUID");
        return ImmutablePair.of(owner, level instanceof ServerLevel server && server.m_8791_(owner) instanceof LivingEntity living ? living : null);
    }
}
