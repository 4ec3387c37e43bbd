package com.garrezo.akumalib.example;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Starts the mod as the run example does and runs one command as the player. */
public class RunExampleTest {

    @Test
    public void professionModeNamesTheMode() throws Exception {
        List<String> output = new ArrayList<>();
        RunExample run = RunExample.start(Files.createTempDirectory("akumalib-run"), output::add);
        output.clear();

        run.run("profession mode");

        // An integrated server with the default mode (AUTO) plays SOLO.
        String printed = String.join("\n", output);
        assertTrue(printed, printed.contains("commands.akumalib.profession.mode(commands.akumalib.profession.mode.solo"));
    }
}
