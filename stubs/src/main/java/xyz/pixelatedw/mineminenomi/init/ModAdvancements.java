// Stand-in for the base mod's ModAdvancements: the faction-selection and devil-fruit-eating triggers, which record what each player chose or ate last.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class ModAdvancements {
    public static final SelectFactionTrigger SELECT_FACTION = new SelectFactionTrigger();
    public static final SelectFactionTrigger CONSUME_DEVIL_FRUIT = new SelectFactionTrigger();

    /** Fired when a player picks a faction; keeps the last faction triggered per player. */
    public static class SelectFactionTrigger {
        private final Map<UUID, ResourceLocation> triggered = new ConcurrentHashMap<>();

        public void trigger(ServerPlayer player, ResourceLocation faction) {
            this.triggered.put(player.m_20148_(), faction);
        }

        @Nullable
        public ResourceLocation getTriggered(UUID player) {
            return this.triggered.get(player);
        }
    }
}
