package com.garrezo.akumalib.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.resources.MultiPackResourceManager;

import net.minecraft.server.level.ServerPlayer;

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
        return run(get().player(), line);
    }

    /** Every player online but Dev logs out, as after a test that had guests join. */
    static synchronized void guestsLeave() {
        RunExample example = get();
        for (ServerPlayer p : example.server().m_6846_().m_11314_()) if (p != example.player()) example.leave(p);
    }

    /** Runs one line as a player online and returns what it printed. */
    static synchronized String run(ServerPlayer player, String line) {
        RunExample example = get();
        OUTPUT.clear();
        example.run(player, line);
        return String.join("\n", OUTPUT);
    }

    /** Adds a data pack of these files (path under data/, content) on top of the others, then runs the server's data load. */
    static void addPack(String id, Map<String, String> files) throws IOException {
        Path pack = Files.createTempDirectory(id);
        for (Map.Entry<String, String> file : files.entrySet()) {
            Path path = pack.resolve("data").resolve(file.getKey());
            Files.createDirectories(path.getParent());
            Files.writeString(path, file.getValue());
        }
        ((MultiPackResourceManager) get().server().m_177941_()).addPack(id, pack);
        get().reloadData();
    }

    /** Takes the pack away again and runs the server's data load. */
    static void removePack(String id) {
        ((MultiPackResourceManager) get().server().m_177941_()).removePack(id);
        get().reloadData();
    }
}
