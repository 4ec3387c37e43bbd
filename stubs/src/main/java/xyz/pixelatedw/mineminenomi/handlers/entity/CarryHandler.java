// Stand-in for the base mod's CarryHandler: a player carrying another player (a passenger) keeps it grabbed; a handcuffed target
// that a player interacts with is leashed to him and pulled back toward him once it strays past 5 blocks.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Leashes sit in a weak map from target to player, filled by server-side interactions with a
 * handcuffed target; a leashed target's tick drops it once cuffs are gone or the leasher is dead,
 * else pulls it at 0.4 past 5 blocks.
 */
@Mod.EventBusSubscriber(modid = "mineminenomi")
public class CarryHandler {
    private static final Map<LivingEntity, Player> LEASHED = new WeakHashMap<>();

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!event.getLevel().f_46443_ && event.getTarget() instanceof LivingEntity target) {
            tryLeashTarget(event.getEntity(), target);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            moveCarriedTarget(event.player);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        Player leasher = LEASHED.get(event.getEntity());
        if (leasher != null) {
            dragLeashedTarget(leasher, event.getEntity());
        }
    }

    public static void tryLeashTarget(Player player, LivingEntity target) {
        for (MobEffectInstance effect : target.m_21220_()) {
            if (effect.m_19544_() instanceof HandcuffedEffect) {
                LEASHED.put(target, player);
                return;
            }
        }
    }

    public static void dragLeashedTarget(Player player, LivingEntity target) {
        boolean handcuffed = false;
        for (MobEffectInstance effect : target.m_21220_()) {
            handcuffed |= effect.m_19544_() instanceof HandcuffedEffect;
        }
        if (!handcuffed || !player.m_6084_()) {
            LEASHED.remove(target);
        } else if (target.m_20270_(player) > 5.0F) {
            Vec3 pull = player.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(0.4D);
            target.m_20334_(pull.f_82479_, pull.f_82480_, pull.f_82481_);
        }
    }

    public static void moveCarriedTarget(Player carrier) {
        for (Entity passenger : carrier.m_20197_()) {
            if (passenger instanceof Player target) {
                target.m_7292_(new MobEffectInstance(ModEffects.GRABBED.get(), 20, 0));
            }
        }
    }
}
