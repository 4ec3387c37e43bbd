// Stand-in for Forge's net.minecraftforge.event.TickEvent: start or end of a game tick (server, client, player).
package net.minecraftforge.event;

import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public abstract class TickEvent extends Event {
    public final Type type;
    public final LogicalSide side;
    public final Phase phase;

    public TickEvent(Type type, LogicalSide side, Phase phase) {
        this.type = type;
        this.side = side;
        this.phase = phase;
    }

    public enum Phase {
        START, END
    }

    public enum Type {
        LEVEL, PLAYER, CLIENT, SERVER, RENDER
    }

    public static class ServerTickEvent extends TickEvent {
        private final BooleanSupplier haveTime;
        private final MinecraftServer server;

        public ServerTickEvent(Phase phase, BooleanSupplier haveTime, MinecraftServer server) {
            super(Type.SERVER, LogicalSide.SERVER, phase);
            this.haveTime = haveTime;
            this.server = server;
        }

        public boolean haveTime() {
            return haveTime.getAsBoolean();
        }

        public MinecraftServer getServer() {
            return server;
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(Type.CLIENT, LogicalSide.CLIENT, phase);
        }
    }

    public static class RenderTickEvent extends TickEvent {
        public final float renderTickTime;

        public RenderTickEvent(Phase phase, float renderTickTime) {
            super(Type.RENDER, LogicalSide.CLIENT, phase);
            this.renderTickTime = renderTickTime;
        }
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) {
            super(Type.PLAYER, player.m_9236_().f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER, phase);
            this.player = player;
        }
    }
    public static class LevelTickEvent extends TickEvent {
        public final net.minecraft.world.level.Level level;

        private final java.util.function.BooleanSupplier haveTime;

        public LevelTickEvent(LogicalSide side, Phase phase, net.minecraft.world.level.Level level) {
            // This extra constructor fixes haveTime() to true; Forge 1.20.1's event takes the
            // server's own supplier.
            this(side, phase, level, () -> true);
        }

        /** Forge 1.20.1's constructor, the one the server (and the run example) posts with. */
        public LevelTickEvent(LogicalSide side, Phase phase, net.minecraft.world.level.Level level, java.util.function.BooleanSupplier haveTime) {
            super(Type.LEVEL, side, phase);
            this.level = level;
            this.haveTime = haveTime;
        }

        /** Whether the server has time left in this tick. */
        public boolean haveTime() {
            return haveTime.getAsBoolean();
        }
    }
}
