// Stand-in for Forge's mixin launch and the mixin service its launcher gives Mixin: a Java agent (the stand-ins' jar's
// Premain-Class) that boots the real Mixin library (sponge-mixin, with MixinExtras) on this service for the client
// side, adds the mixin configs named by the MixinConfigs line of a jar manifest (or by the agent's argument), and hands
// each class loading from the class path to Mixin's transformer. The configs are read as written (required, with their
// default require count); where a required mixin fails, the game's start would stop: here the class loads unmixed and
// the failure is printed and kept.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public final class MixinAgentService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    private static final Set<String> CONFIGS = new HashSet<>();
    private static final Map<String, Object> PROPERTIES = new HashMap<>();
    private static final List<String> FAILURES = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static IMixinTransformer transformer;
    private static IConsumer<Phase> phases;

    /** The agent's argument may name more configs, comma-separated, for classes not yet packed in a jar. */
    public static void premain(String args, Instrumentation inst) throws IOException {
        List<String> configs = new ArrayList<>(args == null || args.isBlank() ? List.of() : List.of(args.trim().split("\\s*,\\s*")));
        Pattern line = Pattern.compile("(?m)^MixinConfigs:\\s*(.+)$");
        Enumeration<URL> manifests = LOADER.getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                Matcher m = line.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) {
                    configs.addAll(List.of(m.group(1).trim().split("\\s*,\\s*")));
                }
            }
        }
        System.setProperty("mixin.service", MixinAgentService.class.getName());
        CONFIGS.addAll(configs);
        MixinBootstrap.init();
        MixinExtrasBootstrap.init();
        // As Forge's launcher does: the game runs with SRG names, so refmaps are read for their searge data.
        MixinEnvironment.getDefaultEnvironment().setObfuscationContext("searge");
        CONFIGS.forEach(Mixins::addConfiguration);
        phases.accept(Phase.INIT);
        phases.accept(Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != LOADER || name == null) {
                    return null;
                }
                try {
                    byte[] mixed = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    return mixed == bytes ? null : mixed;
                } catch (RuntimeException | Error e) {
                    // Where the game's start stops, the class loads here as it is, and the failure is kept.
                    Throwable cause = e;
                    while (cause.getCause() != null) cause = cause.getCause();
                    FAILURES.add(name + ": " + cause);
                    System.err.println("[mixins] " + name + ": " + cause);
                    return null;
                }
            }
        });
    }

    /** The classes a required mixin failed to go into, with Mixin's error. */
    public static List<String> failures() {
        return List.copyOf(FAILURES);
    }

    /** The client side, which also runs the integrated server. */
    public static final class Side extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
        @Override
        public void init() {
        }

        @Override
        public String getSideName() {
            return "CLIENT";
        }

        @Override
        public Collection<IContainerHandle> getMixinContainers() {
            return null;
        }

        @Override
        public void wire(Phase phase, IConsumer<Phase> consumer) {
            phases = consumer;
        }
    }

    private record Key(String name) implements IPropertyKey {
    }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) {
            transformer = factory.createTransformer();
        }
        super.offer(internal);
    }

    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterConsole(name);
    }

    @Override
    public String getName() {
        return "AkumaLib stand-in agent";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of(Side.class.getName());
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return LOADER.getResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, LOADER);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        // runTransformers is ignored here, and the node always comes from the untransformed class
        // file on the class path. Mixin's ModLauncher service can instead hand back the bytes
        // after the launcher's transformers have run.
        InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class");
        if (in == null) {
            throw new ClassNotFoundException(name);
        }
        ClassNode node = new ClassNode();
        try (in) {
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
        }
        return node;
    }

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        return (T) PROPERTIES.get(((Key) key).name());
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        PROPERTIES.put(((Key) key).name(), value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) PROPERTIES.getOrDefault(((Key) key).name(), defaultValue);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = PROPERTIES.get(((Key) key).name());
        return value == null ? defaultValue : value.toString();
    }
}
