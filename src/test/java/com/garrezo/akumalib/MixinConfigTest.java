/*
 * Checks both ways between akumalib.mixins.json and the compiled classes: each name under mixins,
 * client or server needs a class file on the classpath, and each top-level class file in the mixin
 * package folder or its client and server subfolders must be listed. Problems are collected and
 * reported together in one failure, one per line.
 */
package com.garrezo.akumalib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** akumalib.mixins.json lists exactly the mixin classes in the build. */
public class MixinConfigTest {

    @Test
    public void listedMixinsExistAndBuiltMixinsAreListed() throws Exception {
        JsonObject config;
        try (InputStream in = getClass().getResourceAsStream("/akumalib.mixins.json")) {
            assertNotNull("akumalib.mixins.json is not on the classpath", in);
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        Set<String> listed = new HashSet<>();
        List<String> problems = new ArrayList<>();
        // A section absent from the config is skipped, so a config holding only mixins still
        // passes.
        for (String side : new String[] {"mixins", "client", "server"}) {
            if (!config.has(side)) continue;
            for (JsonElement e : config.getAsJsonArray(side)) {
                String name = pkg + "." + e.getAsString();
                listed.add(name);
                // Looked up as a class file: with the mixins applied, a mixin class may not be loaded.
                if (getClass().getResource("/" + name.replace('.', '/') + ".class") == null) {
                    problems.add("listed but not built: " + name);
                }
            }
        }
        // Read from target/classes relative to the working directory; when the build writes
        // elsewhere, the next assert fails.
        File root = new File("target/classes/" + pkg.replace('.', '/'));
        assertTrue("no compiled mixins at " + root.getAbsolutePath(), root.isDirectory());
        for (String sub : new String[] {"", "client", "server"}) {
            // Names with a dollar sign are nested or anonymous classes and are left out, since
            // only top-level classes are compared; listFiles gives null for a missing subfolder,
            // which the next line skips.
            File[] files = new File(root, sub).listFiles((d, n) -> n.endsWith(".class") && !n.contains("$"));
            if (files == null) continue;
            for (File f : files) {
                // For example Foo.class in the client folder becomes the package name plus
                // client.Foo, built the same way as the listed names.
                String name = pkg + (sub.isEmpty() ? "" : "." + sub) + "." + f.getName().replace(".class", "");
                if (!listed.contains(name)) problems.add("built but not listed: " + name);
            }
        }
        assertTrue(String.join("\n", problems), problems.isEmpty());
    }
}
