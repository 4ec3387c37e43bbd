package com.garrezo.akumalib.example;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.ForgeInternalHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.AutomaticEventSubscriber;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import xyz.pixelatedw.mineminenomi.config.GeneralConfig;
import xyz.pixelatedw.mineminenomi.init.ModEntries;

/**
 * Runs the mod the way Forge and an integrated server would, in one process against the stand-ins:
 * loads the mod, starts a server with one overworld, logs in the player "Dev" and runs every line of
 * standard input as a command of that player, printing what the player receives.
 */
public final class RunExample {

    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    /** The root of each jar opened so far, by the jar's path. */
    private static final Map<Path, Path> JAR_ROOTS = new HashMap<>();

    private final Consumer<String> out;
    private final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
    private final IEventBus forgeBus = MinecraftForge.EVENT_BUS;
    private Path modRoot;
    /** The folder (or jar root) of the stand-ins, whose resources are the game's own data. */
    private Path gameRoot;
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;
    private CommandDispatcher<CommandSourceStack> dispatcher;
    private final Map<ServerPlayer, Integer> messagesShown = new HashMap<>();
    private Screen screenShown;

    private RunExample(Consumer<String> out) {
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        RunExample run = start(Path.of(args.length > 0 ? args[0] : "run"), System.out::println);
        System.out.println("Type a command for Dev per line (e.g. profession mode); end with Ctrl-D.");
        run.serve(System.in);
    }

    /** Runs each line of the input as a command of Dev's; at the end of input quits as the game does. */
    public void serve(InputStream input) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) run(line);
        quit();
    }

    /** Loads the mod (configs under runDir/config), starts the server and logs the player in. */
    public static RunExample start(Path runDir, Consumer<String> out) throws IOException {
        RunExample run = new RunExample(out);
        run.loadMod(runDir.resolve("config"));
        on(LogicalSide.SERVER, run::startServer);
        run.report();
        return run;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return level;
    }

    public ServerPlayer player() {
        return player;
    }

    /** Runs one line as a command typed in chat by the player, ticks once and prints what came back. */
    public void run(String line) {
        run(player, line);
    }

    /** Runs one line as a command typed in chat by a player online: Dev, who hosts, is an operator (level 4), a guest is not. */
    public void run(ServerPlayer who, String line) {
        String command = line.strip().startsWith("/") ? line.strip().substring(1) : line.strip();
        on(LogicalSide.SERVER, () -> {
            if (command.isEmpty()) return;
            out.accept((who == player ? "" : who.m_6302_() + " ") + "> /" + command);
            CommandSourceStack source = new CommandSourceStack(who::m_213846_, who, server, who.m_284548_(), who.m_20182_(), who == player ? 4 : 0);
            try {
                dispatcher.execute(command, source);
            } catch (CommandSyntaxException e) {
                source.m_81352_(e.getRawMessage() instanceof Component c ? c : Component.m_237113_(e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                source.m_81352_(Component.m_237110_("command.failed", e.toString()));
            }
        });
        tick();
        report();
    }

    // ----- the loader's part ------------------------------------------------------------------

    private void loadMod(Path configDir) throws IOException {
        FMLEnvironment.dist = Dist.CLIENT;
        modRoot = modRoot();
        // As the game's bootstrap does first, the vanilla fluids, items, entity types and recipe serializers are made and registered.
        try {
            MethodHandles.lookup().ensureInitialized(Fluids.class);
            MethodHandles.lookup().ensureInitialized(Items.class);
            MethodHandles.lookup().ensureInitialized(EntityType.class);
            MethodHandles.lookup().ensureInitialized(RecipeSerializer.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        gameRoot = root(Level.class);
        // Forge's own mod comes first: its handler adds the loot modifier manager at each data load.
        forgeBus.register(new ForgeInternalHandler());
        loadBaseMod();
        new AkumaLibMod();
        List<Class<?>> subscribers = subscribers();
        int injected = AutomaticEventSubscriber.inject(subscribers.toArray(Class<?>[]::new));
        out.accept("[loader] " + injected + " of " + subscribers.size() + " @EventBusSubscriber classes registered");
        // Once the mods are constructed, Forge has them register their capability types.
        modBus.post(new RegisterCapabilitiesEvent());
        RegisterEvent.fireAll(modBus);
        // Once the registries are filled the attribute sets are made, then modified for every living entity type.
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new HashMap<>();
        DefaultAttributes.SUPPLIERS.forEach((type, supplier) -> builders.put(type, new AttributeSupplier.Builder(supplier)));
        modBus.post(new EntityAttributeModificationEvent(builders));
        builders.forEach((type, builder) -> DefaultAttributes.SUPPLIERS.put(type, builder.m_22265_()));
        Files.createDirectories(configDir);
        for (ModConfig config : ModLoadingContext.get().getConfigs()) config.load(configDir);

        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();

        on(LogicalSide.CLIENT, () -> {
            Minecraft mc = Minecraft.m_91087_();
            FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
            modBus.post(clientSetup);
            clientSetup.runEnqueuedWork();
            modBus.post(new RegisterKeyMappingsEvent());
            EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
            modBus.post(layers);
            EntityModelSet models = mc.m_167973_();
            layers.getDefinitions().forEach((location, definition) -> models.register(location, definition.get()));
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterParticleProvidersEvent());
            RegisterClientReloadListenersEvent listeners = new RegisterClientReloadListenersEvent();
            modBus.post(listeners);
            ((MultiPackResourceManager) mc.m_91098_()).addPack("akumalib", modRoot);
            // The game's own listener (the entity render dispatcher, which posts AddLayers) runs before those the mods add.
            List<PreparableReloadListener> clientListeners = new ArrayList<>(List.of(mc.m_91290_()));
            clientListeners.addAll(listeners.getListeners());
            reload("client", clientListeners, mc.m_91098_());
        });
        modBus.post(new FMLLoadCompleteEvent());
    }

    /** The folder (or jar root) holding the mod's classes and resources. */
    private static Path modRoot() throws IOException {
        return root(AkumaLibMod.class);
    }

    /** The folder (or jar root) a class was loaded from. */
    private static Path root(Class<?> type) throws IOException {
        try {
            Path path = Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(path)) return path;
            Path jarRoot = JAR_ROOTS.get(path);
            if (jarRoot == null) JAR_ROOTS.put(path, jarRoot = FileSystems.newFileSystem(path).getPath("/"));
            return jarRoot;
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The base mod is loaded before this one: its registries fill as its init classes load, and it registers its config. */
    private static void loadBaseMod() throws IOException {
        try (Stream<Path> files = Files.list(root(ModEntries.class).resolve("xyz/pixelatedw/mineminenomi/init"))) {
            for (Path file : files.map(Path::getFileName).filter(f -> f.toString().endsWith(".class") && !f.toString().contains("$")).sorted().toList()) {
                String name = file.toString();
                Class.forName("xyz.pixelatedw.mineminenomi.init." + name.substring(0, name.length() - 6), true, RunExample.class.getClassLoader());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Its general config, under Forge's default file name for a common config (its type is a guess).
        ModLoadingContext.get().activeModId = "mineminenomi";
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GeneralConfig.SPEC, "mineminenomi-common.toml");
        ModLoadingContext.get().activeModId = "akumalib";
    }

    /** Every class of the two mods carrying @Mod.EventBusSubscriber, found by reading the class files. */
    private List<Class<?>> subscribers() throws IOException {
        List<Class<?>> found = new ArrayList<>();
        subscribers(root(ModEntries.class).resolve("xyz/pixelatedw/mineminenomi"), found);
        subscribers(modRoot.resolve("com/garrezo/akumalib"), found);
        return found;
    }

    private static void subscribers(Path packageRoot, List<Class<?>> found) throws IOException {
        int from = found.size();
        try (Stream<Path> files = Files.walk(packageRoot)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(SUBSCRIBER))) {
                    found.add(Class.forName(node.name.replace('/', '.'), false, RunExample.class.getClassLoader()));
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        found.subList(from, found.size()).sort(Comparator.comparing(Class::getName));
    }

    // ----- the integrated server's part -------------------------------------------------------

    private void startServer() throws IOException {
        server = new MinecraftServer(false, new WorldData(new WorldOptions(0L)));
        level = new ServerLevel(server, Level.f_46428_);
        server.addLevel(level);
        ServerLifecycleHooks.setCurrentServer(server);
        // The game's and the base mod's data (the stand-ins' resources) come first, as they load before this mod.
        ((MultiPackResourceManager) server.m_177941_()).addPack("vanilla", gameRoot);
        ((MultiPackResourceManager) server.m_177941_()).addPack("akumalib", modRoot);
        // A level for each dimension file of the data packs, as the server creates them at start.
        for (ResourceLocation file : server.m_177941_().m_214159_("dimension", f -> f.m_135815_().endsWith(".json")).keySet()) {
            String path = file.m_135815_();
            ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_,
                    new ResourceLocation(file.m_135827_(), path.substring("dimension/".length(), path.length() - ".json".length())));
            if (server.m_129880_(dimension) == null) server.addLevel(new ServerLevel(server, dimension));
        }
        // The world's data loads before the server starts, as at world load.
        loadData();

        forgeBus.post(new ServerAboutToStartEvent(server));

        dispatcher = new CommandDispatcher<>();
        forgeBus.post(new RegisterCommandsEvent(dispatcher));
        forgeBus.post(new ServerStartingEvent(server));
        forgeBus.post(new ServerStartedEvent(server));

        // Log in "Dev": the server player, its client twin as Minecraft's local player, the channel hooks.
        player = logIn("Dev", this::connectClient);
    }

    /** Logs a named player in, as a LAN guest joins the integrated server; returns the player, now online. */
    public ServerPlayer join(String name) {
        return EffectiveSide.runAs(LogicalSide.SERVER, () -> logIn(name, p -> { }));
    }

    /** A player's login: its connection and capabilities, the client's part, then the player list (its data saved at its last logout, recipes, tab list),
     *  its level and the events. */
    private ServerPlayer logIn(String name, Consumer<ServerPlayer> client) {
        ServerPlayer joined = new ServerPlayer(server, level, new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        joined.f_8906_ = new ServerGamePacketListenerImpl(server, joined);
        joined.gatherCapabilities();
        client.accept(joined);
        server.m_6846_().add(joined);
        joined.m_284548_().m_7967_(joined);
        forgeBus.post(new OnDatapackSyncEvent(server.m_6846_(), joined));
        forgeBus.post(new PlayerEvent.PlayerLoggedInEvent(joined));
        out.accept("[server] " + name + " joined the " + joined.m_9236_().m_46472_().m_135782_().m_135815_());
        return joined;
    }

    /** Logs a player out, as a closed connection does: it is disconnected and taken off the player list. */
    public void leave(ServerPlayer who) {
        on(LogicalSide.SERVER, () -> {
            who.disconnect();
            server.m_6846_().m_11286_(who);
            messagesShown.remove(who);
            out.accept("[server] " + who.m_6302_() + " left the game");
        });
    }

    /** Respawns a player as its client's respawn button does (the PERFORM_RESPAWN command): one that left the End keeps everything, a dead one
     *  comes back anew, a living one stays; returns the player now online. */
    public ServerPlayer respawn(ServerPlayer who) {
        ServerPlayer back = EffectiveSide.runAs(LogicalSide.SERVER,
                () -> who.f_8944_ || who.m_21223_() <= 0 ? server.m_6846_().m_11236_(who, who.f_8944_) : who);
        if (back != who) messagesShown.remove(who);
        if (who == player) player = back;
        return back;
    }

    /** A player's right-click on an entity as its client's use-entity packet sends it (the shift key held for it when sneaking): the server's handler has the
     *  player interact with it (interactOn); ticks once and prints what came back. */
    public void use(ServerPlayer who, Entity target, boolean sneaking) {
        on(LogicalSide.SERVER, () -> {
            who.f_8906_.m_6946_(ServerboundInteractPacket.m_179608_(target, sneaking, InteractionHand.MAIN_HAND));
            // The shift key is let go after the click.
            who.m_20260_(false);
        });
        tick();
        report();
    }

    /** A player's right-click on a block's top as its client's use-item-on packet sends it: the server's handler has the player's game mode use the held
     *  item on the block; ticks once and prints what came back. */
    public void use(ServerPlayer who, BlockPos pos) {
        on(LogicalSide.SERVER, () -> who.f_8906_.m_6371_(new ServerboundUseItemOnPacket(InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false))));
        tick();
        report();
    }

    /** A player's right-click with its main hand's item on no block, as its client's use-item packet sends it (the use key held): the server's handler
     *  has the player's game mode use the item; ticks once and prints what came back. */
    public void use(ServerPlayer who) {
        on(LogicalSide.SERVER, () -> who.f_8906_.m_5760_(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND)));
        tick();
        report();
    }

    /** Quits as the game does when Dev leaves the world: Dev's client disconnects and Dev logs out, then the server stops (its levels unload). */
    private void quit() {
        on(LogicalSide.CLIENT, () -> forgeBus.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.m_91087_().f_91074_)));
        leave(player);
        on(LogicalSide.SERVER, () -> {
            forgeBus.post(new ServerStoppingEvent(server));
            server.m_6846_().m_11314_().forEach(this::leave);
            // Each level unloads as the server closes it.
            for (ServerLevel each : server.m_129785_()) forgeBus.post(new LevelEvent.Unload(each));
            forgeBus.post(new ServerStoppedEvent(server));
            ServerLifecycleHooks.setCurrentServer(null);
        });
        out.accept("[server] stopped");
    }

    /** Dev's client: the channel hooks and the client's player as Minecraft's local player. */
    private void connectClient(ServerPlayer player) {
        // The connection's player (a respawned one takes it over) sends what the client sends, and the packets for that player reach the client.
        ServerGamePacketListenerImpl connection = player.f_8906_;
        SimpleChannel.serverboundSender = () -> connection.f_9743_;
        SimpleChannel.LISTENERS.add(d -> {
            if (d.channel() == AkumaNetwork.CHANNEL) {
                out.accept("[packet] " + d.message().getClass().getSimpleName()
                        + (d.direction() == NetworkDirection.PLAY_TO_CLIENT ? " -> client" : " -> server")
                        + (d.received() ? "" : " (not delivered)"));
            }
        });
        on(LogicalSide.CLIENT, () -> {
            Minecraft mc = Minecraft.m_91087_();
            ClientLevel clientLevel = new ClientLevel(Level.f_46428_);
            LocalPlayer local = new LocalPlayer(mc, clientLevel, player.m_36316_(), new ClientPacketListener());
            // As the login packet does: the client's player carries the server player's entity id.
            local.m_20234_(player.m_19879_());
            local.gatherCapabilities();
            clientLevel.m_7967_(local);
            mc.f_91073_ = clientLevel;
            mc.f_91074_ = local;
            // The integrated server's local connection: what the server sends Dev reaches this client's listener, and what it sends the server.
            player.f_8906_.client = local.f_108617_;
            local.f_108617_.server = player.f_8906_;
            forgeBus.post(new ClientPlayerNetworkEvent.LoggingIn(local));
        });
    }

    /** /reload: the server's data load, then the player list's end of it (advancements read again, OnDatapackSyncEvent to all). */
    public void reloadData() {
        loadData();
        on(LogicalSide.SERVER, () -> server.m_6846_().m_11315_());
    }

    /** The server's data load, as at start and on /reload: the packs' data read again by every reload listener. */
    private void loadData() {
        on(LogicalSide.SERVER, () -> {
            // As at world load, the packs' worldgen registries (template pools, biomes) are read first.
            RegistryDataLoader.m_247207_(server.m_177941_(), RegistryAccess.f_243945_, RegistryDataLoader.f_243803_);
            // The game's listeners (the tags, the loot tables, the recipes, the advancements) run before those the mods add; then the tags are bound (TagsUpdatedEvent).
            ReloadableServerResources resources = new ReloadableServerResources(server.m_278653_(), server.m_129894_(), server.m_129889_());
            AddReloadListenerEvent data = new AddReloadListenerEvent(resources, RegistryAccess.f_243945_);
            forgeBus.post(data);
            List<PreparableReloadListener> listeners = new ArrayList<>(resources.m_206890_());
            listeners.addAll(data.getListeners());
            reload("server", listeners, server.m_177941_());
            resources.m_206868_(RegistryAccess.f_243945_);
        });
    }

    /** Runs the listeners as a resource reload does: every one prepares, then every one applies. */
    private void reload(String side, List<PreparableReloadListener> listeners, ResourceManager resources) {
        CompletableFuture<Void> allPrepared = new CompletableFuture<>();
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> m_6769_(T prepared) {
                return allPrepared.thenApply(v -> prepared);
            }
        };
        ProfilerFiller profiler = new ProfilerFiller() {
        };
        List<CompletableFuture<Void>> done = new ArrayList<>();
        for (PreparableReloadListener l : listeners) done.add(l.m_5540_(barrier, resources, profiler, profiler, Runnable::run, Runnable::run));
        allPrepared.complete(null);
        done.forEach(CompletableFuture::join);
        out.accept("[data] " + listeners.size() + " " + side + " reload listener(s) ran");
    }

    private void tick() {
        BooleanSupplier haveTime = () -> true;
        on(LogicalSide.SERVER, () -> {
            forgeBus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, server));
            server.m_5705_(haveTime);
            for (ServerLevel each : server.m_129785_()) {
                forgeBus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, each));
                // One tick of game time (20 make a second).
                each.setGameTime(each.m_46467_() + 1);
                each.m_8793_(haveTime);
                forgeBus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, each));
            }
            // Each player online ticks from its connection, after the levels.
            for (ServerPlayer each : server.m_6846_().m_11314_()) {
                forgeBus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, each));
                each.m_8119_();
                forgeBus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, each));
            }
            forgeBus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, server));
        });
        on(LogicalSide.CLIENT, () -> {
            forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            // The open screen ticks, then the client level's clock ticks along with the server's.
            Screen screen = Minecraft.m_91087_().f_91080_;
            if (screen != null) screen.m_86600_();
            ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
            clientLevel.setGameTime(clientLevel.m_46467_() + 1);
            forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        });
    }

    // ----- output -----------------------------------------------------------------------------

    /** Prints the messages each player online received since last time (a guest's with its name), and the open screen when it changed. */
    private void report() {
        for (ServerPlayer each : server.m_6846_().m_11314_()) {
            List<Component> received = each.receivedMessages;
            int shown = messagesShown.getOrDefault(each, 0);
            for (; shown < received.size(); shown++) out.accept("[message" + (each == player ? "" : " to " + each.m_6302_()) + "] " + text(received.get(shown)));
            messagesShown.put(each, shown);
        }
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != screenShown) {
            out.accept("[screen] " + (screen == null ? "closed" : screen.getClass().getSimpleName()));
            screenShown = screen;
        }
    }

    /** A component as text: no language is loaded, so a translation shows its key and arguments. */
    static String text(Object o) {
        if (o instanceof MutableComponent m && m.key() != null) {
            return m.args().length == 0 ? m.key()
                    : m.key() + Arrays.stream(m.args()).map(RunExample::text).collect(Collectors.joining(", ", "(", ")"));
        }
        return o instanceof Component c ? c.getString() : String.valueOf(o);
    }

    // ----- helpers ----------------------------------------------------------------------------

    private interface Task {
        void run() throws IOException;
    }

    /** Runs the task as that logical side (EffectiveSide answers it). */
    private static void on(LogicalSide side, Task task) {
        EffectiveSide.runAs(side, () -> {
            try {
                task.run();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return null;
        });
    }
}
