// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: a Forge IEventBus that hands listeners and posting to
// the real NeoForged bus, translating Forge's @SubscribeEvent, EventPriority, receiveCanceled and generic filters.
package net.minecraftforge.eventbus;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.ICancellableEvent;

public class EventBus implements IEventBus {
    private final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();
    private final Map<Object, List<Consumer<?>>> byTarget = new IdentityHashMap<>();

    /** The NeoForged bus doing the work. */
    public net.neoforged.bus.api.IEventBus delegate() {
        return bus;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            // Walks the declared methods of each class up to Object, so non-public listeners are
            // also registered once setAccessible opens them. Forge's bus registers only public
            // methods found by getMethods().
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (!seen.add(m.getName() + java.util.Arrays.toString(m.getParameterTypes()))) continue;
                if (m.getParameterCount() != 1 || !net.neoforged.bus.api.Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one event");
                }
                addMethod(target, isClass ? null : target, m, sub);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addMethod(Object key, Object instance, Method m, SubscribeEvent sub) {
        MethodHandle handle;
        try {
            m.setAccessible(true);
            handle = MethodHandles.lookup().unreflect(m);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Cannot access listener " + m, e);
        }
        MethodHandle bound = instance == null ? handle : handle.bindTo(instance);
        Class eventType = m.getParameterTypes()[0];
        Class<?> filter = genericFilter(m.getGenericParameterTypes()[0], eventType);
        Consumer<net.neoforged.bus.api.Event> call = e -> {
            if (filter != null && ((GenericEvent<?>) e).getGenericType() != filter) return;
            try {
                bound.invoke(e);
            } catch (RuntimeException | Error ex) {
                throw ex;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        };
        add(key, sub.priority(), sub.receiveCanceled(), eventType, (Consumer) call);
    }

    private static Class<?> genericFilter(Type param, Class<?> eventType) {
        if (!GenericEvent.class.isAssignableFrom(eventType) || !(param instanceof ParameterizedType p)) return null;
        Type arg = p.getActualTypeArguments()[0];
        if (arg instanceof Class<?> c) return c;
        if (arg instanceof ParameterizedType pt && pt.getRawType() instanceof Class<?> c) return c;
        return null;
    }

    private <T extends net.neoforged.bus.api.Event> void add(Object key, EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> consumer) {
        bus.addListener(priority.toBus(), receiveCanceled, type, consumer);
        synchronized (byTarget) {
            byTarget.computeIfAbsent(key, k -> new ArrayList<>()).add(consumer);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> resolve(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Cannot tell the event type of listener " + consumer + "; pass the class");
        }
        return (Class<T>) type;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        addListener(priority, receiveCanceled, resolve(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(consumer, priority, receiveCanceled, eventType, consumer);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer) {
        Class type = resolve(consumer);
        Consumer<GenericEvent<?>> filtered = e -> {
            if (e.getGenericType() == genericClassFilter) consumer.accept((T) e);
        };
        add(consumer, EventPriority.NORMAL, false, type, (Consumer) filtered);
    }

    @Override
    public void unregister(Object target) {
        List<Consumer<?>> list;
        synchronized (byTarget) {
            list = byTarget.remove(target);
        }
        if (list != null) list.forEach(bus::unregister);
    }

    @Override
    public boolean post(net.neoforged.bus.api.Event event) {
        bus.post(event);
        return event instanceof ICancellableEvent c && c.isCanceled();
    }
}
