package com.garrezo.akumalib.api.entities.projectiles;

import com.garrezo.akumalib.init.AkumaEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * A boomerang that carries a spear item.
 *
 * <p>When the projectile is removed, the spear is given back to the shooter if
 * they are in reach; otherwise it is dropped where the projectile is.
 */
public class ThrownSpearProjectile extends BoomerangProjectile {

	/**
	 * Synced so clients can read the carried spear, for example to render it.
	 */
	private static final EntityDataAccessor<ItemStack> SPEAR =
			SynchedEntityData.m_135353_(ThrownSpearProjectile.class, EntityDataSerializers.f_135033_);

	/** Distance within which the spear is handed back to a player owner. */
	private static final double BACK_IN_HAND = 4.0;

	/**
	 * Client and loading constructor; the spear arrives through sync or m_7378_.
	 */
	public ThrownSpearProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
		super(type, level);
	}

	public ThrownSpearProjectile(Level level, LivingEntity owner, IAbility ability, ItemStack spear) {
		super(AkumaEntities.THROWN_SPEAR.get(), level, owner, ability);
		// Set after super() because synced data is only defined once m_8097_ has run.
		this.setSpear(spear);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(SPEAR, ItemStack.f_41583_);
	}

	public ItemStack getSpear() {
		return this.f_19804_.m_135370_(SPEAR);
	}

	private void setSpear(ItemStack spear) {
		this.f_19804_.m_135381_(SPEAR, spear);
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// Saved so a spear in flight survives a chunk unload and reload.
		tag.m_128365_("Spear", this.getSpear().m_41739_(new CompoundTag()));
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.setSpear(ItemStack.m_41712_(tag.m_128469_("Spear")));
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// Only removal reasons that destroy the entity hand the spear back; unloading keeps it in
		// the entity.
		if (!this.m_9236_().m_5776_() && reason.m_146965_()) {
			this.giveBack();
		}
		super.m_142687_(reason);
	}

	private void giveBack() {
		ItemStack spear = this.getSpear();
		if (spear.m_41619_()) {
			return;
		}
		// Cleared before handing out so a second removal call cannot copy the spear.
		this.setSpear(ItemStack.f_41583_);

		LivingEntity owner = this.getOwner();
		// The distance limit applies only to players; any other owner in the same level gets it at
		// any range.
		if (owner == null || !owner.m_6084_() || owner.m_9236_() != this.m_9236_()
				|| (owner instanceof Player && this.m_20280_(owner) >= BACK_IN_HAND * BACK_IN_HAND)) {
			// No catcher in reach — drop the spear right here.
			this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), spear));
			return;
		}
		// An empty main hand is filled directly; otherwise a player gets it in the inventory.
		if (owner.m_21205_().m_41619_()) {
			owner.m_8061_(EquipmentSlot.MAINHAND, spear);
		} else if (owner instanceof Player player && player.m_150109_().m_36054_(spear)) {
			// Counted as a pick-up; nothing more to do.
		} else {
			// Inventory full, or an owner that is not a player with a hand in use: dropped at the
			// owner's feet.
			this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), spear));
		}
	}

}
