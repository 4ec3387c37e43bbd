// Stand-in for the base mod's GaugeComponent: keeps the renderer that draws an ability's gauge on the client HUD.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class GaugeComponent extends AbilityComponent {
    @FunctionalInterface
    public interface IGaugeRenderer {
        void render(Player player, GuiGraphics graphics, int x, int y, IAbility ability);
    }

    private final IGaugeRenderer renderer;

    public GaugeComponent(IAbility ability, IGaugeRenderer renderer) {
        super(null, ability);
        this.renderer = renderer;
    }

    public void render(Player player, GuiGraphics graphics, int x, int y) {
        this.renderer.render(player, graphics, x, y, this.getAbility());
    }
}
