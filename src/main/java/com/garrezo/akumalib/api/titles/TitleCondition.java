package com.garrezo.akumalib.api.titles;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * When a player may hold and wear a title, without anyone having to grant it.
 * <p>
 * {@link #test(ServerPlayer)} decides on the server; {@link #describe(MinecraftServer)} gives the
 * text sent to clients when the title has no description of its own.
 */
@FunctionalInterface
public interface TitleCondition {

    /**
     * Never holds on its own: the title is worn only if someone grants it.
     * Used by titles without a condition, such as those data pack titles that declare none.
     */
    TitleCondition GRANTED = player -> false;

    /** Whether the player may currently show the title, granted or not. */
    boolean test(ServerPlayer player);

    /**
     * What the menu shows when this title has no description of its own. {@code null} if it does
     * not apply, which leaves the title with no description rather than the wrong one.
     */
    @Nullable
    default Component describe(MinecraftServer server) {
        return null;
    }

    /**
     * Holds while the player can practice the profession and has reached the level.
     */
    static TitleCondition professionLevel(ResourceLocation profession, int level) {
        return new TitleCondition() {

            @Override
            public boolean test(ServerPlayer player) {
                // Looked up on every test, so a profession removed from the registry makes the
                // condition fail.
                Profession found = AkumaProfessionRegistry.get(profession);
                return found != null && AkumaProfessions.canPractice(player, found)
                        && AkumaProfessions.getLevel(player, found) >= level;
            }

            @Override
            public Component describe(MinecraftServer server) {
                Profession found = AkumaProfessionRegistry.get(profession);
                // Falls back to the raw id when the profession is not registered.
                Component name = found != null ? found.getDisplayName() : Component.m_237113_(profession.toString());

                return Component.m_237110_("akumalib.titles.condition.profession", name, level);
            }
        };
    }

    /**
     * Holds while the player has completed the advancement, and stops holding if the advancement
     * is revoked.
     */
    static TitleCondition advancement(ResourceLocation advancement) {
        return new TitleCondition() {

            @Override
            public boolean test(ServerPlayer player) {
                // Returns false when the advancement does not exist, for example after a data pack
                // reload removed it.
                Advancement holder = player.f_8924_.m_129889_().m_136041_(advancement);
                return holder != null && player.m_8960_().m_135996_(holder).m_8193_();
            }

            @Override
            public Component describe(MinecraftServer server) {
                Advancement holder = server.m_129889_().m_136041_(advancement);
                var display = holder != null ? holder.m_138320_() : null;

                // Uses the advancement id when it is missing or has no display info.
                Component name = display != null ? display.m_14977_() : Component.m_237113_(advancement.toString());
                return Component.m_237110_("akumalib.titles.condition.advancement", name);
            }
        };
    }
}
