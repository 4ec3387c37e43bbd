package com.garrezo.akumalib.example;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Starts the mod as the run example does and runs one command as the player. */
public class RunExampleTest {

    @Test
    public void professionModeNamesTheMode() {
        String printed = Host.run("profession mode");

        // An integrated server with the default mode (AUTO) plays SOLO.
        assertTrue(printed, printed.contains("commands.akumalib.profession.mode(commands.akumalib.profession.mode.solo"));
    }
}
