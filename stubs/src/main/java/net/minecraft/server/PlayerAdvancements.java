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
        return m_135996_(advancement).m_8196_(criterion);
    }

    /** revoke(advancement, criterion) */
    public boolean m_135998_(Advancement advancement, String criterion) {
        return m_135996_(advancement).m_8209_(criterion);
    }
}
