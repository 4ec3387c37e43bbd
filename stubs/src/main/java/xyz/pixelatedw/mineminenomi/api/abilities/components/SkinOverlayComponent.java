// Stand-in for the base mod's SkinOverlayComponent: the overlays an ability lays on its user, and whether they are shown.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class SkinOverlayComponent extends AbilityComponent<IAbility> {
    private final List<AbilityOverlay> overlays = new ArrayList<>();
    private boolean shown;

    public SkinOverlayComponent(IAbility ability, AbilityOverlay... overlays) {
        super(AbilityComponentKey.key("skin_overlay"), ability);
        this.overlays.addAll(Arrays.asList(overlays));
    }

    public void show() {
        this.shown = true;
    }

    public void hide() {
        this.shown = false;
    }

    /** The first overlay on one of the parts, while the overlays are shown. */
    public Optional<AbilityOverlay> getShownOverlay(AbilityOverlay.OverlayPart... parts) {
        if (!this.shown) return Optional.empty();
        List<AbilityOverlay.OverlayPart> wanted = Arrays.asList(parts);
        return this.overlays.stream().filter(overlay -> wanted.contains(overlay.getOverlayPart())).findFirst();
    }
}
