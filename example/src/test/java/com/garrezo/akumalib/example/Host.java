package com.garrezo.akumalib.example;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The run example, started once for every test of this module, and what it printed. */
final class Host {
    static final List<String> OUTPUT = new ArrayList<>();
    private static RunExample run;

    private Host() {
    }

    static synchronized RunExample get() {
        if (run == null) {
            try {
                run = RunExample.start(Files.createTempDirectory("akumalib-run"), OUTPUT::add);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return run;
    }

    /** Runs one line as the player and returns what it printed. */
    static synchronized String run(String line) {
        RunExample example = get();
        OUTPUT.clear();
        example.run(line);
        return String.join("\n", OUTPUT);
    }
}
