/*
 * Throws the held spear as a projectile and empties the hand while it flies. When use() calls
 * shoot, the ProjectileComponent builds the shot through spear(), which fixes the spear stack,
 * damage and outbound time at that moment. use() then clears the hand only if the shot really is a
 * ThrownSpearProjectile, plays the throw sound and starts the cooldown. The base class's can-use
 * checks mean the ability only runs with the spear style equipped, and for non-players only off
 * the global cooldown.
 */
package com.garrezo.akumalib.api.abilities.weapons;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.api.entities.projectiles.ThrownSpearProjectile;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ProjectileAbilityWrapperGoal;

/**
 * Spear throw — throws the held spear as a {@link ThrownSpearProjectile}. It
 * hits enemies on its way out and on its way back, then returns to the hand.
 */
public class SpearThrowAbility extends WeaponTechnique
{
	public static final float COOLDOWN = 200.0F;
	public static final float DAMAGE = 14.0F;
	public static final float SPEED = 2.0F;
	/**
	 * Handed to setOutboundTicks in spear(), so it sets how long the spear flies outward before
	 * turning back.
	 */
	public static final int OUTBOUND = 12;

	public static final RegistryObject<AbilityCore<SpearThrowAbility>> INSTANCE = AkumaLibMod.REGISTRY.registerAbility("spear_throw", "Spear Throw",
			WeaponTechniques.entry(
					"Throws the held spear. It hits the enemies on its way out and back, then comes back to the hand.",
					SpearThrowAbility::new, ProjectileAbilityWrapperGoal::new,
					CooldownComponent.getTooltip(COOLDOWN), DealDamageComponent.getTooltip(DAMAGE)));

	/**
	 * spear is the factory the component calls to build each shot, so every throw reads the hand
	 * stack fresh.
	 */
	private final ProjectileComponent projectileComponent = new ProjectileComponent(this, this::spear);

	public SpearThrowAbility(AbilityCore<SpearThrowAbility> core)
	{
		super(core, WeaponTechniques.Weapon.SPEAR);
		this.addComponents(this.projectileComponent);
		this.addUseEvent(this::use);
	}

	private void use(LivingEntity entity, IAbility ability)
	{
		entity.m_21011_(InteractionHand.MAIN_HAND, true);

		// Order matters here: spear() reads the main-hand stack during this call, so the hand must
		// still hold the spear and may only be cleared afterwards.
		this.projectileComponent.shoot(entity, SPEED, 0.0F);

		// The shot is a thrown entity carrying a copy of the spear, so the held
		// spear is taken out of the hand while it flies.
		if (this.projectileComponent.getShotProjectile() instanceof ThrownSpearProjectile)
			entity.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);

		// The sound plays at the thrower's position, on the players channel, with volume and pitch
		// both 1.
		entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);

		// The cooldown starts at the throw, not when the spear comes back.
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}

	private ThrownSpearProjectile spear(LivingEntity entity)
	{
		// The ability itself is passed along so the projectile is tied to the ability that threw
		// it.
		ThrownSpearProjectile spear = new ThrownSpearProjectile(entity.m_9236_(), entity, this, entity.m_21205_().m_41777_());
		spear.setDamage(DAMAGE);
		spear.setOutboundTicks(OUTBOUND);
		return spear;
	}
}
