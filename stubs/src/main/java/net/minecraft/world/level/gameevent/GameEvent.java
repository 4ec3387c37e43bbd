// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.gameevent.GameEvent: named vibration events and their context.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class GameEvent {
    /** PROJECTILE_LAND */
    public static final GameEvent f_157777_ = new GameEvent("projectile_land");

    private final String name;

    public GameEvent(String name) { this.name = name; }

    /** BLOCK_CHANGE */
    public static final GameEvent f_157792_ = new GameEvent("block_change");

    public String m_157821_() { return name; }

    /** Who caused the event and the block state involved. */
    public record Context(@Nullable Entity f_223711_, @Nullable BlockState f_223712_) {
        /** of(entity, state) */
        public static Context m_223719_(@Nullable Entity entity, @Nullable BlockState state) {
            return new Context(entity, state);
        }
    }
}
