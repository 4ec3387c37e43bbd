// Stand-in for Minecraft 1.20.1's net.minecraft.server.ServerAdvancementManager: the loaded advancements by id; as a reload
// listener it reads the data packs' advancements/*.json (display title and description, criteria), logging a bad one.
// Parents, rewards and "requirements" are not read: every criterion is required.
package net.minecraft.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;

public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        super(new GsonBuilder().create(), "advancements");
    }

    /** apply: the advancements read from the data packs replace the loaded ones */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> prepared, ResourceManager manager, ProfilerFiller profiler) {
        advancements.clear();
        prepared.forEach((id, element) -> {
            try {
                JsonObject json = GsonHelper.m_13918_(element, "advancement");
                DeserializationContext context = new DeserializationContext(id);
                Map<String, Criterion> criteria = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : GsonHelper.m_13930_(json, "criteria").entrySet()) {
                    criteria.put(e.getKey(), Criterion.m_11417_(GsonHelper.m_13918_(e.getValue(), "criterion"), context));
                }
                if (criteria.isEmpty()) throw new JsonSyntaxException("Advancement criteria cannot be empty");
                add(new Advancement(id, json.has("display") ? DisplayInfo.m_14981_(GsonHelper.m_13930_(json, "display")) : null, criteria));
            } catch (IllegalArgumentException | JsonParseException e) {
                LOGGER.error("Parsing error loading custom advancement {}: {}", id, e.getMessage());
            }
        });
        LOGGER.info("Loaded {} advancements", advancements.size());
    }

    /** Adds (or replaces) an advancement. */
    public void add(Advancement advancement) {
        advancements.put(advancement.m_138327_(), advancement);
    }

    /** Removes an advancement, as a data-pack reload may. */
    public void remove(ResourceLocation id) {
        advancements.remove(id);
    }

    /** getAdvancement: null when not loaded */
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    /** getAllAdvancements */
    public Collection<Advancement> m_136028_() {
        return advancements.values();
    }

}
