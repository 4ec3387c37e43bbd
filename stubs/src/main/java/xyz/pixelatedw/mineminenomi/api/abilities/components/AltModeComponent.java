// Stand-in for the base mod's AltModeComponent: keeps the current mode of an ability with alternative modes (locked while disabled).
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AltModeComponent<M extends Enum<M>> extends AbilityComponent {
    /** Asked before the mode changes; returning false refuses the change. */
    @FunctionalInterface
    public interface IChangeModeEvent<M> {
        boolean changeMode(LivingEntity entity, IAbility ability, M mode);
    }

    private final Class<M> modes;
    private M mode;
    private final java.util.List<IChangeModeEvent<M>> changeEvents = new java.util.ArrayList<>();
    /** Whether the user may switch modes by hand. */
    private final boolean manualChange;

    public AltModeComponent(IAbility ability, Class<M> modes, M start) {
        this(ability, modes, start, false);
    }

    public AltModeComponent(IAbility ability, Class<M> modes, M start, boolean manualChange) {
        super(AbilityComponentKey.key("alt_mode"), ability);
        this.modes = modes;
        this.mode = start;
        this.manualChange = manualChange;
    }

    public AltModeComponent<M> addChangeModeEvent(IChangeModeEvent<M> event) {
        this.changeEvents.add(event);
        return this;
    }

    public boolean isMode(M mode) {
        return this.mode == mode;
    }

    /** The enum class of the modes. */
    public Class<M> getAltMode() {
        return this.modes;
    }

    public M getCurrentMode() {
        return this.mode;
    }

    private boolean disabled;

    /** A disabled component keeps its mode. */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setMode(LivingEntity entity, M mode) {
        if (this.disabled) {
            return;
        }
        for (IChangeModeEvent<M> event : new java.util.ArrayList<>(this.changeEvents)) {
            if (!event.changeMode(entity, this.getAbility(), mode)) {
                return;
            }
        }
        this.mode = mode;
    }

    /** Once the ability's components are in: draws its mode on the ability's slot, when it has a slot decoration (nothing is drawn here). */
    @Override
    public void postInit(IAbility ability) {
        super.postInit(ability);
    }
}
