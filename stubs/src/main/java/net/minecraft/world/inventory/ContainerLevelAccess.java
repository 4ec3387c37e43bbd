// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.ContainerLevelAccess: the level and position a menu is bound to (or none).
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    /** NULL */
    ContainerLevelAccess f_39287_ = new ContainerLevelAccess() {
        @Override public <T> Optional<T> m_6157_(BiFunction<Level, BlockPos, T> f) { return Optional.empty(); }
    };

    /** create(level, pos) */
    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override public <T> Optional<T> m_6157_(BiFunction<Level, BlockPos, T> f) { return Optional.ofNullable(f.apply(level, pos)); }
        };
    }

    /** evaluate(f) */
    <T> Optional<T> m_6157_(BiFunction<Level, BlockPos, T> f);

    /** evaluate(f, otherwise) */
    default <T> T m_39299_(BiFunction<Level, BlockPos, T> f, T otherwise) {
        return m_6157_(f).orElse(otherwise);
    }
}
