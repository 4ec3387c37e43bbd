package com.garrezo.akumalib.api.worlds;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block entity that runs a {@link SpawnPost} with its saved settings. */
public abstract class SpawnPostBlockEntity extends BlockEntity {

    public static final String KIND = "kind";
    public static final String MAX = "max";
    public static final String DELAY = "delay";
    public static final String PERSISTENT = "persistent";
    public static final String STOCK = "stock";

    private String kind = "";
    private int max = 1;
    private int delay = 600;
    private boolean persistent;
    private int stock = -1;
    private final SpawnPost post = new SpawnPost();
    @Nullable
    private SpawnPost.Settings settings;
    private boolean read;

    protected SpawnPostBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The radius the post works over. */
    protected abstract int radius();

    /** Passed to the post as its drop; 0 by default. */
    protected int drop() {
        return 0;
    }

    /** Whether the player is within reach; everyone by default. */
    protected boolean reaches(Player player, double distance) {
        return true;
    }

    /** The game time the zone around the post was last mended; 0 when there is none. */
    protected long renewed(ServerLevel level) {
        return WorldMending.mended(level, m_58899_());
    }

    /** The settings used when no kind is set; none by default. */
    @Nullable
    protected SpawnPost.Settings fallback(ServerLevel level) {
        return null;
    }

    public String kind() {
        return kind;
    }

    public int max() {
        return max;
    }

    public int delay() {
        return delay;
    }

    public boolean persistent() {
        return persistent;
    }

    public int stock() {
        return this.stock;
    }

    public List<UUID> people() {
        return post.people();
    }

    /** Sets the post with a stock of -1. */
    public void set(String kind, int max, int delay, boolean persistent) {
        set(kind, max, delay, persistent, -1);
    }

    /** Sets the post; the settings are read again on the next check. */
    public void set(String kind, int max, int delay, boolean persistent, int stock) {
        // Any stock below zero is passed through as is; -1 is the value used when none is given.
        this.stock = stock;
        this.kind = kind;
        this.max = max;
        this.delay = delay;
        this.persistent = persistent;
        this.read = false;
        m_6596_();
    }

    /** Runs the post once a second, staggered by position. */
    public static void tick(Level level, BlockPos pos, BlockState state, SpawnPostBlockEntity self) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        // Runs only when game time plus the low five bits of the position hash is a multiple of
        // 20, so each post acts once a second and posts at different positions spread over
        // different ticks.
        if ((level.m_46467_() + (pos.hashCode() & 0x1F)) % 20 != 0) {
            return;
        }
        // Settings are built lazily on the first active tick after set or load, so fallback can
        // use the server level and a change of fields takes effect on the next check.
        if (!self.read) {
            self.read = true;
            // An empty kind means the subclass fallback decides; a null result leaves the post
            // idle.
            self.settings = self.kind.isEmpty()
                    ? self.fallback(server)
                    : new SpawnPost.Settings(self.kind, self.max, self.delay, self.persistent, self.stock);
        }
        // Marks the block entity dirty only when the post reports a change.
        if (self.settings != null && self.post.second(server, pos, self.settings, self.radius(), self.drop(),
                self.renewed(server), self::reaches)) {
            self.m_6596_();
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_(KIND, this.kind);
        tag.m_128405_(MAX, this.max);
        tag.m_128405_(DELAY, this.delay);
        tag.m_128379_(PERSISTENT, this.persistent);
        tag.m_128405_(STOCK, this.stock);
        this.post.save(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.kind = tag.m_128461_(KIND);
        // Missing keys fall back to the same defaults as the fields, so older or partial tags load
        // as a fresh post.
        this.max = tag.m_128441_(MAX) ? tag.m_128451_(MAX) : 1;
        this.delay = tag.m_128441_(DELAY) ? tag.m_128451_(DELAY) : 600;
        this.persistent = tag.m_128471_(PERSISTENT);
        this.stock = tag.m_128441_(STOCK) ? tag.m_128451_(STOCK) : -1;
        this.post.load(tag);
        // Forces the settings to be rebuilt from the loaded fields on the next check.
        this.read = false;
    }
}
