// Stand-in for the base mod's SetCameraZoomEvent: asks how far the third-person camera sits from a player; handlers may change the zoom.
package xyz.pixelatedw.mineminenomi.api.events.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

@net.minecraftforge.eventbus.api.Event.HasResult
public class SetCameraZoomEvent extends PlayerEvent {
    private double zoom;

    public SetCameraZoomEvent(Player player, double zoom) {
        super(player);
        this.zoom = zoom;
    }

    public double getZoom() {
        return this.zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }
}
