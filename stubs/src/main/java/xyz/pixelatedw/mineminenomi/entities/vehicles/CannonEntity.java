// Stand-in for the base mod's CannonEntity: a cannon that shoots carried ammo; a player using it fires when they carry a cannon ball, which is used up (the shot itself is not simulated).
package xyz.pixelatedw.mineminenomi.entities.vehicles;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper;
import xyz.pixelatedw.mineminenomi.init.ModItems;

public class CannonEntity extends Entity {
    public CannonEntity(EntityType<? extends CannonEntity> type, Level level) {
        super(type, level);
    }

    /** interact: fires, on the server, if the player may shoot. */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return !this.m_9236_().m_5776_() && this.canShoot(player) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /** Whether the shooter carries a cannon ball; the first one found is used up. */
    public boolean canShoot(LivingEntity shooter) {
        for (ItemStack stack : ItemsHelper.getAllInventoryItems(shooter)) {
            if (stack.m_150930_(ModItems.CANNON_BALL.get())) {
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }
}
