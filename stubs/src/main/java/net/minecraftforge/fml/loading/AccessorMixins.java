// Stand-in for Forge's mixin launch: a Java agent that boots Mixin (MixinAgentService) with the mixin configs named by
// the MixinConfigs line of a jar manifest (or by the agent's argument) and hands it each class as it loads. Where Mixin
// fails on a class, the agent still makes that class implement the @Accessor/@Invoker interfaces that target it.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class AccessorMixins implements ClassFileTransformer {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";

    /** One accessor or invoker method of a mixin interface. */
    private record Member(String itf, MethodNode method, String name, boolean invoker) {
    }

    /** Target class (internal name) to the members its mixin interfaces declare. */
    private Map<String, List<Member>> byTarget;
    /** Mixin interface (internal name) to its target, for its static members. */
    private final Map<String, String> targetOf = new HashMap<>();

    /** Configs named by the agent's argument. */
    private List<String> extraConfigs = List.of();
    /** Mixin's transformer, or null when it could not start. */
    private IMixinTransformer mixins;

    /** The agent's argument may name more configs, comma-separated, for classes not yet packed in a jar. */
    public static void premain(String args, Instrumentation inst) throws IOException {
        AccessorMixins agent = new AccessorMixins();
        agent.extraConfigs = args == null || args.isBlank() ? List.of() : List.of(args.trim().split("\\s*,\\s*"));
        try {
            agent.mixins = MixinAgentService.start(agent.configNames(ClassLoader.getSystemClassLoader()));
        } catch (RuntimeException | LinkageError e) {
            System.err.println("[mixins] Mixin did not start, applying accessors only: " + e);
        }
        inst.addTransformer(agent);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/")) {
            return null;
        }
        if (mixins != null && loader == ClassLoader.getSystemClassLoader()) {
            try {
                byte[] mixed = mixins.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                return mixed == bytes ? null : mixed;
            } catch (RuntimeException | Error e) {
                System.err.println("[mixins] " + name + ": Mixin failed, applying accessors only: " + e);
            }
        }
        try {
            synchronized (this) {
                if (byTarget == null) {
                    byTarget = new HashMap<>();
                    scan(loader);
                }
            }
            List<Member> members = byTarget.get(name);
            String staticTarget = targetOf.get(name);
            if (members == null && staticTarget == null) {
                return null;
            }
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, 0);
            if (members != null) {
                implement(node, members);
            }
            if (staticTarget != null) {
                rewriteStatics(node, staticTarget, loader);
            }
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            node.accept(writer);
            return writer.toByteArray();
        } catch (RuntimeException | IOException e) {
            System.err.println("[mixins] " + name + ": " + e);
            return null;
        }
    }

    /** Reads the mixin configs that jar manifests name and records their accessor and invoker interfaces. */
    private void scan(ClassLoader loader) throws IOException {
        for (String name : configNames(loader)) {
            InputStream json = loader.getResourceAsStream(name);
            if (json != null) {
                readConfig(loader, JsonParser.parseString(read(json)).getAsJsonObject());
            }
        }
    }

    private List<String> configNames(ClassLoader loader) throws IOException {
        List<String> names = new ArrayList<>(extraConfigs);
        Pattern config = Pattern.compile("(?m)^MixinConfigs:\\s*(.+)$");
        Enumeration<URL> manifests = loader.getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            Matcher m = config.matcher(read(manifests.nextElement().openStream()));
            while (m.find()) {
                names.addAll(List.of(m.group(1).trim().split("\\s*,\\s*")));
            }
        }
        return names;
    }

    private void readConfig(ClassLoader loader, JsonObject config) throws IOException {
        String pkg = config.get("package").getAsString().replace('.', '/');
        for (String side : new String[]{"mixins", "client", "server"}) {
            JsonArray list = config.has(side) ? config.getAsJsonArray(side) : new JsonArray();
            for (JsonElement entry : list) {
                String itf = pkg + "/" + entry.getAsString().replace('.', '/');
                InputStream in = loader.getResourceAsStream(itf + ".class");
                if (in != null) {
                    readMixin(itf, in.readAllBytes());
                }
            }
        }
    }

    private void readMixin(String itf, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        if ((node.access & Opcodes.ACC_INTERFACE) == 0) {
            return;
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode a : annotations(node.visibleAnnotations, node.invisibleAnnotations)) {
            if (!MIXIN.equals(a.desc) || a.values == null) continue;
            for (int i = 0; i < a.values.size(); i += 2) {
                Object value = a.values.get(i + 1);
                if (!(value instanceof List<?> values)) continue;
                for (Object v : values) {
                    if (v instanceof Type t) targets.add(t.getInternalName());
                    else if (v instanceof String s) targets.add(s.replace('.', '/'));
                }
            }
        }
        if (targets.isEmpty()) return;
        for (MethodNode method : node.methods) {
            AnnotationNode gen = find(method, ACCESSOR);
            boolean invoker = gen == null;
            if (invoker) gen = find(method, INVOKER);
            if (gen == null) continue;
            String name = value(gen);
            Member member = new Member(itf, method, name.isEmpty() ? derive(method.name, invoker) : name, invoker);
            for (String target : targets) {
                byTarget.computeIfAbsent(target, k -> new ArrayList<>()).add(member);
            }
            if ((method.access & Opcodes.ACC_STATIC) != 0) {
                targetOf.put(itf, targets.get(0));
            }
        }
    }

    /** Makes the target implement the interfaces and gives each instance member a body. */
    private static void implement(ClassNode target, List<Member> members) {
        for (Member member : members) {
            if (!target.interfaces.contains(member.itf)) target.interfaces.add(member.itf);
            if ((member.method.access & Opcodes.ACC_STATIC) != 0) continue;
            Type type = Type.getMethodType(member.method.desc);
            MethodNode body = new MethodNode(Opcodes.ACC_PUBLIC, member.method.name, member.method.desc, null, null);
            InsnList code = body.instructions;
            code.add(new VarInsnNode(Opcodes.ALOAD, 0));
            if (member.invoker) {
                MethodNode called = method(target, member.name, member.method.desc);
                if (called == null) continue;
                loadArgs(code, type, 1);
                boolean priv = (called.access & Opcodes.ACC_PRIVATE) != 0;
                code.add(new MethodInsnNode(priv ? Opcodes.INVOKESPECIAL : Opcodes.INVOKEVIRTUAL, target.name, called.name, called.desc, false));
            } else {
                FieldNode field = field(target, member.name);
                if (field == null) continue;
                if (type.getArgumentTypes().length == 0) {
                    code.add(new FieldInsnNode(Opcodes.GETFIELD, target.name, field.name, field.desc));
                } else {
                    field.access &= ~Opcodes.ACC_FINAL;
                    loadArgs(code, type, 1);
                    code.add(new FieldInsnNode(Opcodes.PUTFIELD, target.name, field.name, field.desc));
                }
            }
            code.add(new InsnNode(type.getReturnType().getOpcode(Opcodes.IRETURN)));
            target.methods.add(body);
        }
    }

    /** Static accessors and invokers live in the interface: their bodies read, write or call the target's statics. */
    private void rewriteStatics(ClassNode itf, String target, ClassLoader loader) throws IOException {
        InputStream in = loader.getResourceAsStream(target + ".class");
        if (in == null) return;
        ClassNode owner = new ClassNode();
        new ClassReader(in.readAllBytes()).accept(owner, ClassReader.SKIP_CODE);
        for (Member member : byTarget.getOrDefault(target, List.of())) {
            if (!member.itf.equals(itf.name) || (member.method.access & Opcodes.ACC_STATIC) == 0) continue;
            MethodNode method = method(itf, member.method.name, member.method.desc);
            Type type = Type.getMethodType(member.method.desc);
            InsnList code = new InsnList();
            if (member.invoker) {
                MethodNode called = method(owner, member.name, member.method.desc);
                if (called == null || method == null) continue;
                loadArgs(code, type, 0);
                code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner.name, called.name, called.desc, false));
            } else {
                FieldNode field = field(owner, member.name);
                if (field == null || method == null) continue;
                if (type.getArgumentTypes().length == 0) {
                    code.add(new FieldInsnNode(Opcodes.GETSTATIC, owner.name, field.name, field.desc));
                } else {
                    loadArgs(code, type, 0);
                    code.add(new FieldInsnNode(Opcodes.PUTSTATIC, owner.name, field.name, field.desc));
                }
            }
            code.add(new InsnNode(type.getReturnType().getOpcode(Opcodes.IRETURN)));
            method.instructions = code;
            method.tryCatchBlocks.clear();
            method.localVariables = null;
        }
    }

    private static void loadArgs(InsnList code, Type type, int slot) {
        for (Type arg : type.getArgumentTypes()) {
            code.add(new VarInsnNode(arg.getOpcode(Opcodes.ILOAD), slot));
            slot += arg.getSize();
        }
    }

    private static MethodNode method(ClassNode node, String name, String desc) {
        for (MethodNode m : node.methods) if (m.name.equals(name) && m.desc.equals(desc)) return m;
        return null;
    }

    private static FieldNode field(ClassNode node, String name) {
        for (FieldNode f : node.fields) if (f.name.equals(name)) return f;
        return null;
    }

    private static AnnotationNode find(MethodNode method, String desc) {
        for (AnnotationNode a : annotations(method.visibleAnnotations, method.invisibleAnnotations)) if (a.desc.equals(desc)) return a;
        return null;
    }

    private static List<AnnotationNode> annotations(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        List<AnnotationNode> all = new ArrayList<>();
        if (visible != null) all.addAll(visible);
        if (invisible != null) all.addAll(invisible);
        return all;
    }

    private static String value(AnnotationNode a) {
        if (a.values == null) return "";
        for (int i = 0; i < a.values.size(); i += 2) {
            if ("value".equals(a.values.get(i))) return String.valueOf(a.values.get(i + 1));
        }
        return "";
    }

    /** Mixin's rule for an unnamed accessor or invoker: the method name without its get/set/is/call/invoke prefix. */
    private static String derive(String method, boolean invoker) {
        String name = method.substring(method.indexOf('$') + 1);
        for (String prefix : invoker ? new String[]{"call", "invoke"} : new String[]{"get", "set", "is"}) {
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                name = name.substring(prefix.length());
                return Character.toLowerCase(name.charAt(0)) + name.substring(1);
            }
        }
        return name;
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
