// Stand-in for Minecraft 1.20.1's net.minecraft.commands.SharedSuggestionProvider: suggests the candidates that start with what was typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    /** suggestResource(Iterable) */
    static CompletableFuture<Suggestions> m_82926_(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        return m_82957_(StreamSupport.stream(ids.spliterator(), false), builder);
    }

    /** suggestResource(Stream): matches the full id, or the path alone when no namespace was typed. */
    static CompletableFuture<Suggestions> m_82957_(Stream<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        ids.forEach(id -> {
            // Any namespace's path may match here; Minecraft matches bare paths only for its own
            // namespace, also after underscores.
            if (id.toString().startsWith(typed) || (typed.indexOf(':') < 0 && id.m_135815_().startsWith(typed))) {
                builder.suggest(id.toString());
            }
        });
        return builder.buildFuture();
    }

    /** suggest(Iterable) */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> words, SuggestionsBuilder builder) {
        return m_82981_(StreamSupport.stream(words.spliterator(), false), builder);
    }

    /** suggest(Stream) */
    static CompletableFuture<Suggestions> m_82981_(Stream<String> words, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        // Prefix match only; Minecraft also matches right after an underscore.
        words.filter(word -> word.toLowerCase(Locale.ROOT).startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
