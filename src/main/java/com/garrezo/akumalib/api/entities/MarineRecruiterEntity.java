/*
 * Marine-faction NPC that stands still, opens the recruiter screen when a player uses it with the
 * main hand, and reports its life cycle to DeskRecruiters. It optionally holds a desk position.
 * The desk is saved together with the entity's own UUID, so a tag that carries another UUID has
 * its desk dropped on load. Most damage is ignored, and the NPC is not pushable or despawned by
 * distance.
 */
package com.garrezo.akumalib.api.entities;

import com.garrezo.akumalib.api.factions.DeskRecruiters;
import com.garrezo.akumalib.api.factions.MarineRecruiter;

import javax.annotation.Nullable;

import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.init.ModFactions;

public class MarineRecruiterEntity extends OPEntity {

    /**
     * While true, m_6052_ returns false; set from outside through drawnInHisWindow.
     */
    private boolean inHisWindow;
    private static final String DESK = "akumalib_desk";
    private static final String MARKED = "akumalib_desk_marked";
    private static final String PLACED = "akumalib_placed";
    @Nullable
    private GlobalPos desk;
    /**
     * True once the desk has been cleared on purpose, so isUnmarked tells a cleared recruiter
     * apart from one that was never given a desk.
     */
    private boolean placed;

    public MarineRecruiterEntity(EntityType<? extends MarineRecruiterEntity> type, Level world) {
        super(type, world, MobsHelper.MARINE_TEXTURES);
        // Faction is set only on the server; a null world is tolerated.
        if (world != null && !world.m_5776_()) {
            this.getEntityStats().setFaction(ModFactions.MARINE.get());
        }
        this.m_21530_();
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Immune to every source that lacks tag f_268738_.
        return !source.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_6052_() {
        return !this.inHisWindow;
    }

    public void drawnInHisWindow(boolean drawn) {
        this.inHisWindow = drawn;
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer serverPlayer) {
            MarineRecruiter.show(serverPlayer, this);
        }
        return InteractionResult.m_19078_(this.m_9236_().m_5776_());
    }

    @Nullable
    public GlobalPos desk() {
        return this.desk;
    }

    /**
     * Passing null records that the desk was removed rather than never set.
     */
    public void setDesk(@Nullable GlobalPos pos) {
        this.desk = pos;
        this.placed = pos == null;
    }

    public boolean isUnmarked() {
        return this.desk == null && !this.placed;
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        nbt.m_128379_(PLACED, this.placed);
        if (this.desk != null) {
            GlobalPos.f_122633_.encodeStart(NbtOps.f_128958_, this.desk)
                    .result().ifPresent(tag -> nbt.m_128365_(DESK, tag));
            // Stores the owner UUID next to the desk so m_7378_ can tell whether the desk belongs
            // to this entity.
            nbt.m_128362_(MARKED, this.m_20148_());
        }
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        this.placed = nbt.m_128471_(PLACED);
        this.desk = nbt.m_128441_(DESK)
                ? GlobalPos.f_122633_.parse(NbtOps.f_128958_, nbt.m_128423_(DESK)).result().orElse(null)
                : null;
        // When a desk is present but MARKED is missing or holds a different UUID, the desk is
        // cleared and placed becomes true.
        if (nbt.m_128441_(DESK) && (!nbt.m_128403_(MARKED) || !nbt.m_128342_(MARKED).equals(this.m_20148_()))) {
            this.setDesk(null);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_() instanceof ServerLevel level && this.m_6084_()) {
            // Only living recruiters on the server report ticks.
            DeskRecruiters.ticked(level, this);
        }
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        if (this.m_9236_() instanceof ServerLevel level) {
            DeskRecruiters.came(level, this);
        }
    }

    @Override
    public void onRemovedFromWorld() {
        super.onRemovedFromWorld();
        if (this.m_9236_() instanceof ServerLevel level) {
            DeskRecruiters.left(level, this);
        }
    }
}
