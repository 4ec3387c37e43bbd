package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.professions.ProfessionData;
import com.garrezo.akumalib.api.titles.TitleData;
import com.garrezo.akumalib.util.SpreadWork;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.util.thread.EffectiveSide;

import org.junit.Test;

/** Starts the mod as the run example does (Dev's client sent his login syncs), runs one command as the player and quits at the end of input. */
public class RunExampleTest {

    @Test
    public void professionModeNamesTheMode() {
        String printed = Host.run("profession mode");

        // An integrated server with the default mode (AUTO) plays SOLO.
        assertTrue(printed, printed.contains("commands.akumalib.profession.mode(commands.akumalib.profession.mode.solo"));
    }

    @Test
    public void theModsCapabilityTypesAreRegisteredAtLoad() {
        Host.get();
        assertTrue(TitleData.CAPABILITY.isRegistered() && ProfessionData.CAPABILITY.isRegistered());
    }

    @Test
    public void atTheEndOfInputDevLogsOutHisLogiaTerrainGoesBackAndTheLevelsUnload() throws Exception {
        // The run quits for good, so it runs in a process of its own.
        String printed = apart(Quit.class);

        // Dev's client got his login syncs (his titles and profession data among them).
        assertTrue(printed, printed.contains("[packet] SyncTitleStatePacket -> client") && printed.contains("[packet] SyncProfessionDataPacket -> client"));
        assertFalse(printed, printed.contains("(not delivered)"));
        assertTrue(printed, printed.contains("terrain spread: true"));
        int left = printed.indexOf("[server] Dev left the game");
        assertTrue(printed, left >= 0 && left < printed.indexOf("[server] stopped"));
        assertTrue(printed, printed.contains("terrain gone: true"));
        // The levels unloaded as the server stopped: their queued work is dropped.
        assertTrue(printed, printed.contains("work left: 0"));
    }

    /** Runs a main class in a process of its own, started as this one was, with a new run folder; its input ends at once. Returns what it printed. */
    static String apart(Class<?> main) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), main.getName(), Files.createTempDirectory("akumalib-apart").toString()));
        Process run = new ProcessBuilder(command).redirectErrorStream(true).start();
        run.getOutputStream().close();
        String printed = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(run.waitFor(2, TimeUnit.MINUTES));
        assertEquals(printed, 0, run.exitValue());
        return printed;
    }

    /** The run with Dev's temporary Logia terrain spread over a stone and an entity queued to join; what it prints goes to standard output. */
    public static final class Quit {
        public static void main(String[] args) throws IOException {
            RunExample run = RunExample.start(Path.of(args[0]), System.out::println);
            ServerLevel level = run.level();
            ServerPlayer dev = run.player();
            dev.m_6034_(5200, 64, 0);
            dev.m_6853_(true);
            // The first column of the spread, which goes through whatever the time budget.
            BlockPos ground = new BlockPos(5197, 63, 0);
            level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
            AbilitiesTest.Earth earth = new AbilitiesTest.Earth();
            EffectiveSide.runAs(LogicalSide.SERVER, () -> {
                earth.start(dev, level, true);
                return null;
            });
            run.run("");
            EffectiveSide.runAs(LogicalSide.SERVER, () -> earth.tick(dev));
            System.out.println("terrain spread: " + (level.m_8055_(ground).m_60734_() != Blocks.f_50069_));
            // An entity queued for the level's next tick, which never comes.
            SpreadWork.add(level, EntityType.f_20570_.m_20615_(level));
            run.serve(System.in);
            System.out.println("terrain gone: " + (level.m_8055_(ground).m_60734_() == Blocks.f_50069_));
            System.out.println("work left: " + SpreadWork.waiting(level)[1]);
        }
    }
}
