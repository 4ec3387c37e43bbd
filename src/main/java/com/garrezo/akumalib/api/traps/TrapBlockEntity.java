package com.garrezo.akumalib.api.traps;

import com.garrezo.akumalib.api.entities.creatures.CatchableCreature;
import com.garrezo.akumalib.init.AkumaBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds the countdown of a {@link TrapBlock} and, once its delay has elapsed, the id of the entity
 * type it caught until a player collects it.
 */
public class TrapBlockEntity extends BlockEntity {
    /** Ticks left before the trap strikes; -1 while unarmed. */
    private int delay = -1;
    @Nullable private ResourceLocation caught;
    /**
     * The gear the trap was placed with. It is passed to the block's delay roll and handed over
     * with the creature at collection. Empty for a trap placed without gear.
     */
    private ItemStack gear = ItemStack.f_41583_;

    public TrapBlockEntity(BlockPos pos, BlockState state) {
        super(AkumaBlockEntities.TRAP.get(), pos, state);
    }

    @Nullable
    public ResourceLocation getCaught() {
        return caught;
    }

    /** The gear carried, or an empty stack for a gear-less trap. Do not mutate the result. */
    public net.minecraft.world.item.ItemStack getGear() {
        return gear;
    }

    /**
     * Sets the carried gear. A copy is stored as a single independent item (the caller's stack is
     * never aliased or left empty); an empty stack clears it to a gear-less trap.
     */
    public void setGear(net.minecraft.world.item.ItemStack stack) {
        // A single-item copy is stored, so later changes to the caller's stack do not reach the
        // trap.
        this.gear = stack.m_41619_() ? net.minecraft.world.item.ItemStack.f_41583_ : stack.m_255036_(1);
        // Marked dirty so the new gear is saved with the chunk.
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TrapBlockEntity trap) {
        // A trap holding a catch stops ticking until collected.
        if (trap.caught != null || !(level instanceof ServerLevel serverLevel)
                || !(state.m_60734_() instanceof TrapBlock block)) {
            return;
        }
        if (trap.delay < 0) {
            // Arming rolls through the block so subclasses can vary the delay by gear; the first
            // tick only arms.
            trap.delay = block.delayFor(trap.getGear(), level.f_46441_);
            trap.m_6596_();
            return;
        }
        // Delay counts down to zero; e.g. a roll of 3 strikes on the third tick after arming.
        if (--trap.delay > 0) {
            // The countdown is saved only every 200 ticks, so a reload may restart up to 199 ticks
            // earlier.
            if (trap.delay % 200 == 0) {
                trap.m_6596_();
            }
            return;
        }
        var entry = TrapCatches.pick(serverLevel, pos, block, level.f_46441_);
        if (entry == null) {
            // With nothing catchable here, the trap re-arms next tick with a fresh delay.
            trap.delay = -1;
            return;
        }
        trap.caught = ForgeRegistries.ENTITY_TYPES.getKey(entry.entity());
        trap.delay = -1;
        trap.m_6596_();
        // Flag 3 syncs the caught look to clients and neighbours.
        level.m_7731_(pos, state.m_61124_(TrapBlock.CAUGHT, true), 3);
        level.m_5594_(null, pos, SoundEvents.f_12628_, SoundSource.BLOCKS, 1.0F, 0.8F);
    }

    /** Spawns the caught entity and hands it to the player, clearing the trap. */
    public boolean collect(ServerPlayer player) {
        // A gear-less trap hands over the block's own item instead of its gear.
        return collect(player, gear.m_41619_() ? new ItemStack(m_58900_().m_60734_()) : gear);
    }

    /**
     * Spawns the caught entity and hands it to the player within {@code stack}, clearing the trap.
     * {@code stack} is the trap's gear, or a bare block for a gear-less trap.
     *
     * @return whether the creature was actually taken
     */
    public boolean collect(ServerPlayer player, ItemStack stack) {
        if (caught == null || !(f_58857_ instanceof ServerLevel serverLevel)) {
            return false;
        }
        // The catch is cleared before the type check, so a non-catchable creature is lost, not
        // kept.
        Entity entity = ForgeRegistries.ENTITY_TYPES.getValue(caught).m_20615_(serverLevel);
        caught = null;
        delay = -1;
        m_6596_();
        if (!(entity instanceof CatchableCreature creature)) {
            return false;
        }
        // The creature appears on the block centre, turned back toward the player.
        creature.m_7678_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_(), f_58858_.m_123343_() + 0.5,
                player.m_146908_() + 180.0F, 0.0F);
        creature.m_6518_(serverLevel, serverLevel.m_6436_(f_58858_),
                MobSpawnType.EVENT, null, null);
        return creature.capture(player, stack);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing Delay reads as unarmed rather than zero, so old data re-arms instead of
        // striking at once.
        delay = tag.m_128441_("Delay") ? tag.m_128451_("Delay") : -1;
        caught = tag.m_128441_("Caught") ? ResourceLocation.m_135820_(tag.m_128461_("Caught")) : null;
        gear = tag.m_128441_("Gear")
                ? net.minecraft.world.item.ItemStack.m_41712_(tag.m_128469_("Gear"))
                : net.minecraft.world.item.ItemStack.f_41583_;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Delay", delay);
        if (caught != null) {
            tag.m_128359_("Caught", caught.toString());
        }
        if (!gear.m_41619_()) {
            // Empty gear is not written, so loading falls back to an empty stack.
            tag.m_128365_("Gear", gear.m_41739_(new CompoundTag()));
        }
    }
}
