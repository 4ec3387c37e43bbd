// Stand-in for the base mod's CameraLockCapability: per player, the yaw its camera is pinned around and how far it may turn; nothing is sent to clients; its provider is
// attached to each player.
package xyz.pixelatedw.mineminenomi.data.entity.cameralock;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import java.util.Map;

import com.google.common.collect.MapMaker;

import net.minecraft.server.level.ServerPlayer;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class CameraLockCapability implements ICapabilityProvider {
    public static final Capability<CameraLockCapability> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof net.minecraft.world.entity.player.Player) {
            event.addCapability(new ResourceLocation("mineminenomi", "camera_lock"), new CameraLockCapability());
        }
    }

    /** The state is kept in the map above, so the provider answers with itself. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return INSTANCE.orEmpty(capability, LazyOptional.of(() -> this));
    }

    /** A pinned camera: the yaw it is held around and the range it may turn within. */
    public record Lock(float yaw, float range) {
    }

    private static final Map<ServerPlayer, Lock> LOCKS = new MapMaker().weakKeys().makeMap();

    public static boolean hasCameraLocked(ServerPlayer player) {
        return LOCKS.containsKey(player);
    }

    /** Pins the player's camera around the yaw, within the range. */
    public static void pinClampedYaw(ServerPlayer player, float yaw, float range) {
        LOCKS.put(player, new Lock(yaw, range));
    }

    /** Frees the player's camera. */
    public static void resetLock(ServerPlayer player) {
        LOCKS.remove(player);
    }
}
