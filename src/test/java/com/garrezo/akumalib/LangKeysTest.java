/*
 * Loads the English lang file from the classpath, walks every .java file under ../src/main/java,
 * and pulls out each quoted literal that KEY matches. Keys absent from the JSON object are
 * gathered in sorted order and reported together in one failure message, so a single run lists
 * every gap.
 */
package com.garrezo.akumalib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/** Every translation key the sources name as a literal has an English text. */
public class LangKeysTest {

    /** Literal keys of the central families; "...." ending in a dot are prefixes, not keys. */
    private static final Pattern KEY = Pattern.compile(
            "\"((?:commands|key|item|block|effect|entity|ability)\\.akumalib(?:\\.[A-Za-z0-9_]+)+|key\\.categories\\.akumalib|itemGroup\\.akumalib)\"");

    @Test
    public void everyLiteralKeyIsInTheLangFile() throws Exception {
        JsonObject lang;
        try (InputStream in = getClass().getResourceAsStream("/assets/akumalib/lang/en_us.json")) {
            assertNotNull("assets/akumalib/lang/en_us.json is not on the classpath", in);
            lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Resolved against the working directory, so the test must run from a folder whose parent
        // holds src; from anywhere else the next assert fails.
        File src = new File("../src/main/java");
        assertTrue("no sources at " + src.getAbsolutePath(), src.isDirectory());
        Set<String> missing = new TreeSet<>();
        try (Stream<Path> files = Files.walk(src.toPath())) {
            // A Stream is not Iterable, so its iterator is cast to one to loop it while the try
            // block still closes the walk.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                // The whole file is matched at once, so a key anywhere, comments included, is
                // checked.
                Matcher m = KEY.matcher(Files.readString(file));
                while (m.find()) {
                    // group(1) is the key without its quotes; the TreeSet drops a key repeated
                    // across files.
                    if (!lang.has(m.group(1))) missing.add(m.group(1));
                }
            }
        }
        assertTrue("keys missing from en_us.json: " + missing, missing.isEmpty());
    }
}
