// Stand-in for Minecraft 1.20.1's net.minecraft.server.PlayerAdvancements: one player's advancement progress; the criteria
// not yet granted listen on their triggers for this player. No file is written: on a reload the progress of the
// advancements still loaded is kept, as the game saves and reads it back.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** reload(manager) (SRG id a guess): stops listening, then starts the progress of every loaded advancement and listens for its criteria */
    public void m_135981_(ServerAdvancementManager manager) {
        m_135978_();
        Map<ResourceLocation, AdvancementProgress> saved = new HashMap<>();
        progress.forEach((advancement, done) -> saved.put(advancement.m_138327_(), done));
        progress.clear();
        for (Advancement advancement : manager.m_136028_()) {
            AdvancementProgress now = m_135996_(advancement);
            AdvancementProgress before = saved.get(advancement.m_138327_());
            if (before != null) before.m_8220_().forEach(now::m_8196_);
            listen(advancement, true);
        }
    }

    /** stopListening (SRG id a guess): no trigger hears this player any more, as when it leaves */
    public void m_135978_() {
        for (CriterionTrigger<?> trigger : CriteriaTriggers.m_10594_()) trigger.m_5656_(this);
    }

    /** registerListeners / unregisterListeners of one advancement: its criteria not yet granted listen, the granted ones stop */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void listen(Advancement advancement, boolean start) {
        Set<String> granted = new HashSet<>();
        m_135996_(advancement).m_8220_().forEach(granted::add);
        for (Map.Entry<String, Criterion> criterion : advancement.m_138325_().entrySet()) {
            CriterionTriggerInstance instance = criterion.getValue().m_11416_();
            CriterionTrigger trigger = CriteriaTriggers.m_10597_(instance.m_7294_());
            if (trigger == null || start == granted.contains(criterion.getKey())) continue;
            CriterionTrigger.Listener listener = new CriterionTrigger.Listener<>(instance, advancement, criterion.getKey());
            if (start) trigger.m_6467_(this, listener);
            else trigger.m_6468_(this, listener);
        }
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(List.copyOf(a.m_138325_().keySet())));
    }

    /** award(advancement, criterion) */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress progress = m_135996_(advancement);
        boolean wasDone = progress.m_8193_();
        if (!progress.m_8196_(criterion)) return false;
        listen(advancement, false);
        // Forge posts AdvancementEarnEvent when the award completes the advancement.
        if (!wasDone && progress.m_8193_()) net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }

    /** revoke(advancement, criterion) */
    public boolean m_135998_(Advancement advancement, String criterion) {
        if (!m_135996_(advancement).m_8209_(criterion)) return false;
        listen(advancement, true);
        return true;
    }
}
