package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.loading.MixinAgentService;

import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** The mod's mixins join the host: each one, read as the config is written, goes into every class it targets. */
public class MixinTargetsTest {

    private static final ClassLoader LOADER = MixinTargetsTest.class.getClassLoader();

    @Test
    public void everyMixinOfTheConfigAppliesToEachOfItsTargets() throws IOException {
        Host.get();
        JsonObject config;
        try (InputStream in = LOADER.getResourceAsStream("akumalib.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        List<String> missed = new ArrayList<>();
        // The integrated client runs here, so the common and the client lists apply.
        for (String list : List.of("mixins", "client")) {
            for (JsonElement name : config.getAsJsonArray(list)) {
                String mixin = pkg + "." + name.getAsString();
                for (String target : targets(mixin)) {
                    try {
                        Class.forName(target, false, LOADER);
                    } catch (ClassNotFoundException e) {
                        missed.add(mixin + " -> " + target + ": no such class");
                    }
                }
            }
        }
        // Every class the mod's mixins target is loaded now; the agent keeps each one a required mixin failed to go into.
        missed.addAll(MixinAgentService.failures());
        assertEquals(String.join("\n", missed), 0, missed.size());
    }

    /** The classes a mixin names in its {@code @Mixin}, read from its bytes: a mixin class is never loaded itself. */
    private static List<String> targets(String mixin) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = LOADER.getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        for (AnnotationNode annotation : annotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                String key = (String) annotation.values.get(i);
                if (!key.equals("value") && !key.equals("targets")) continue;
                for (Object value : (List<?>) annotation.values.get(i + 1)) {
                    targets.add(value instanceof Type type ? type.getClassName() : ((String) value).replace('/', '.'));
                }
            }
        }
        return targets;
    }
}
