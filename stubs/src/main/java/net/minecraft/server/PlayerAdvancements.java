// Stand-in for Minecraft 1.20.1's net.minecraft.server.PlayerAdvancements: one player's advancement progress.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria()));
    }

    /** award(advancement, criterion) */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress progress = m_135996_(advancement);
        boolean wasDone = progress.m_8193_();
        if (!progress.m_8196_(criterion)) return false;
        // Forge posts AdvancementEarnEvent when the award completes the advancement.
        if (!wasDone && progress.m_8193_()) net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }

    /** revoke(advancement, criterion) */
    public boolean m_135998_(Advancement advancement, String criterion) {
        return m_135996_(advancement).m_8209_(criterion);
    }
}
