// Stand-in for the base mod's CooldownComponent: a cooldown (scaled by its bonuses) counting down one per tick.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class CooldownComponent extends AbilityComponent {
    private final BonusManager bonusManager = new BonusManager();
    private float startCooldown;
    private float cooldown;

    public CooldownComponent(IAbility ability) {
        super(AbilityComponentKey.key("cooldown"), ability);
    }

    /** A line showing the cooldown in seconds. */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float cooldown) {
        return (entity, ability) -> new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.cooldown"), cooldown / 20f).withUnit(Component.m_237115_("ability.mineminenomi.stat.unit.seconds")).build().getStatDescription();
    }

    /** A line showing the cooldown's range in seconds. */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float min, float max) {
        return (entity, ability) -> new AbilityStat.Builder(Component.m_237115_("ability.mineminenomi.stat.name.cooldown"), min / 20f, max / 20f).withUnit(Component.m_237115_("ability.mineminenomi.stat.unit.seconds")).build().getStatDescription();
    }

    private final java.util.List<java.util.function.BiConsumer<LivingEntity, IAbility>> startEvents = new java.util.ArrayList<>();

    /** A callback run when a cooldown starts. */
    public CooldownComponent addStartEvent(java.util.function.BiConsumer<LivingEntity, IAbility> event) {
        this.startEvents.add(event);
        return this;
    }

    public void startCooldown(LivingEntity entity, float cooldown) {
        this.startCooldown = this.bonusManager.applyBonus(cooldown);
        this.cooldown = this.startCooldown;
        for (java.util.function.BiConsumer<LivingEntity, IAbility> event : new java.util.ArrayList<>(this.startEvents)) {
            event.accept(entity, this.getAbility());
        }
    }

    public void stopCooldown(LivingEntity entity) {
        this.cooldown = 0;
    }

    public boolean isOnCooldown() {
        return this.cooldown > 0;
    }

    public float getCooldown() {
        return this.cooldown;
    }

    public float getMaxCooldown() {
        return this.startCooldown;
    }

    public BonusManager getBonusManager() {
        return this.bonusManager;
    }

    /** Once the ability's components are in: draws its cooldown on the ability's slot, when it has a slot decoration (nothing is drawn here). */
    public void postInit(IAbility ability) {
        super.postInit(ability);
    }

    /** Writes the cooldown left and the length it started with. */
    public net.minecraft.nbt.CompoundTag save(net.minecraft.nbt.CompoundTag tag) {
        tag.m_128350_("cooldown", this.cooldown);
        tag.m_128350_("startCooldown", this.startCooldown);
        return tag;
    }

    /** Reads the cooldown left back. */
    public void load(net.minecraft.nbt.CompoundTag tag) {
        this.cooldown = tag.m_128457_("cooldown");
    }

    @Override
    public void tick(LivingEntity entity) {
        if (this.cooldown > 0) {
            this.cooldown = Math.max(0, this.cooldown - 1);
        }
    }
}
