/*
 * Narrows the registered game tests to a comma-separated selection, named by the akumalib.tests
 * property. registered records each test class's test names under its lowercase simple name, and
 * it must run before filter so that class tokens resolve. filter turns each token into a
 * predicate, rejects any token that matches nothing, and keeps every test that at least one token
 * matches.
 */
package com.garrezo.akumalib.util;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import net.minecraft.gametest.framework.TestFunction;

import org.jetbrains.annotations.ApiStatus;
import org.slf4j.Logger;

@ApiStatus.Internal
public final class GameTestSelection {
    public static final String PROPERTY = "akumalib.tests";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Maps a lowercased simple class name to the test names it registered; classes sharing a
     * simple name share one set.
     */
    private static final Map<String, Set<String>> CLASSES = new HashMap<>();

    private GameTestSelection() {
    }

    public static void registered(Class<?> testClass, Collection<TestFunction> collection) {
        Set<String> set = CLASSES.computeIfAbsent(testClass.getSimpleName().toLowerCase(Locale.ROOT), s -> new HashSet<>());
        collection.forEach(function -> set.add(function.m_128075_()));
    }

    public static List<TestFunction> filter(Collection<TestFunction> collection, String selection) {
        // A null or blank selection keeps every test; empty tokens between commas are skipped.
        if (selection == null || selection.isBlank())
            return List.copyOf(collection);

        List<Predicate<TestFunction>> predicates = new ArrayList<>();
        for (String raw : selection.split(",")) {
            String part = raw.trim();
            if (part.isEmpty())
                continue;
            Predicate<TestFunction> predicate = token(part);
            // A token matching no test fails the whole run instead of quietly selecting fewer
            // tests.
            if (collection.stream().noneMatch(predicate))
                throw new IllegalArgumentException("-Dakumalib.tests: '" + part + "' matches none of the " +
                        collection.size() +
                        " game tests (a test class's simple name, Class#method, or a test or batch name, * as wildcard)");
            predicates.add(predicate);
        }

        List<TestFunction> selected = collection.stream()
                .filter(function -> predicates.stream().anyMatch(predicate -> predicate.test(function)))
                .toList();
        LOGGER.info("-D{}={}: running {} of {} game tests", PROPERTY, selection, selected.size(), collection.size());
        return selected;
    }

    /**
     * A token with # compares only the part after the #, a capitalized token without * is a class
     * name, and anything else is a case-insensitive wildcard pattern.
     */
    private static Predicate<TestFunction> token(String s) {
        int hash = s.indexOf('#');
        if (hash >= 0) {
            String method = s.substring(hash + 1).toLowerCase(Locale.ROOT);
            return function -> methodOf(function).equals(method);
        }

        // A class name written in lowercase falls through to the pattern branch and is matched
        // against method, test and batch names instead.
        if (Character.isUpperCase(s.charAt(0)) && !s.contains("*")) {
            Set<String> classTests = CLASSES.getOrDefault(s.toLowerCase(Locale.ROOT), Set.of());
            return function -> classTests.contains(function.m_128075_());
        }

        // Quoting the token and replacing * with \E.*\Q turns only * into a wildcard: fly* becomes
        // \Qfly\E.*\Q\E and matches flying.
        Pattern pattern = Pattern.compile(Pattern.quote(s.toLowerCase(Locale.ROOT)).replace("*", "\\E.*\\Q"));
        return function -> pattern.matcher(methodOf(function)).matches()
                || pattern.matcher(function.m_128075_().toLowerCase(Locale.ROOT)).matches()
                || pattern.matcher(function.m_128076_().toLowerCase(Locale.ROOT)).matches();
    }

    /**
     * Takes the text after the last dot of the test name, lowercased; a name without a dot is used
     * whole.
     */
    private static String methodOf(TestFunction function) {
        String name = function.m_128075_();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    public static void timed(String label, long nanos) {
        // Integer division truncates, so 2,500,000 ns logs as 2 ms.
        LOGGER.info("[test-timing] {} {} ms", label, nanos / 1_000_000);
    }
}
