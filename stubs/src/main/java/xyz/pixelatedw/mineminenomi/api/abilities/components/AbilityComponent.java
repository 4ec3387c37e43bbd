// Stand-in for the base mod's AbilityComponent: a piece of ability state (cooldown, charge, ...) found by its key.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public abstract class AbilityComponent<A extends IAbility> {
    private final AbilityComponentKey<?> key;
    private final IAbility ability;

    protected AbilityComponent(AbilityComponentKey<?> key, IAbility ability) {
        this.key = key;
        this.ability = ability;
    }

    public AbilityComponentKey<?> getKey() {
        return this.key;
    }

    public IAbility getAbility() {
        return this.ability;
    }

    /** How many game ticks of real time the server's ticks take: 1 while it keeps up with 50 ms a tick, more when it runs late. */
    public float getTpsFactor() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? 1.0F : Math.max(1.0F, server.m_129903_() / 50.0F);
    }

    /** Once the ability's components are in: draws this component's state on the ability's slot, when it has a slot decoration (nothing is drawn here). */
    public void postInit(IAbility ability) {
        ability.getComponent(xyz.pixelatedw.mineminenomi.init.ModAbilityComponents.SLOT_DECORATION.get())
                .ifPresent(slot -> slot.addPreRenderEvent(100, (entity, minecraft, poseStack, source, graphics, partialTicks, index, x) -> { }));
    }

    /** Called once per tick by the ability; does nothing unless the component has timed state. */
    public void tick(LivingEntity entity) {
    }
}
