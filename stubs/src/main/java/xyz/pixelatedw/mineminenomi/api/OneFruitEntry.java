// Stand-in for the base mod's OneFruitEntry: one fruit of the one-fruit register: its status, owner, where it is and when it last changed.
package xyz.pixelatedw.mineminenomi.api;

import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class OneFruitEntry {
    public enum Status {
        DROPPED,
        INVENTORY,
        IN_USE,
        LOST
    }

    private final ResourceLocation key;
    private Status status;
    @Nullable
    private UUID owner;
    @Nullable
    private BlockPos blockPos;
    @Nullable
    private ResourceLocation dimension;
    @Nullable
    private Date lastUpdate;

    public OneFruitEntry(ResourceLocation key, Status status, @Nullable UUID owner) {
        this.key = key;
        this.status = status;
        this.owner = owner;
        this.lastUpdate = new Date();
    }

    public ResourceLocation getKey() {
        return this.key;
    }

    public Status getStatus() {
        return this.status;
    }

    public void setStatus(Status status) {
        this.status = status;
        this.lastUpdate = new Date();
    }

    public Optional<UUID> getOwner() {
        return Optional.ofNullable(this.owner);
    }

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
        this.lastUpdate = new Date();
    }

    public Optional<BlockPos> getBlockPos() {
        return Optional.ofNullable(this.blockPos);
    }

    public Optional<ResourceLocation> getDimensionLocation() {
        return Optional.ofNullable(this.dimension);
    }

    /** Where the fruit is: the block and the dimension's id. */
    public void setLocation(@Nullable ResourceLocation dimension, @Nullable BlockPos pos) {
        this.dimension = dimension;
        this.blockPos = pos;
        this.lastUpdate = new Date();
    }

    @Nullable
    public Date getLastUpdate() {
        return this.lastUpdate;
    }
}
