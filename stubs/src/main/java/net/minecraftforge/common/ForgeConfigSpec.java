// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: a config layout (sections, commented values with
// defaults and ranges) built with Builder, backed by a night-config CommentedConfig once loaded (e.g. a TOML
// CommentedFileConfig). Loading corrects missing or invalid entries to their defaults; get() gives the loaded
// value, or the default before loading.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** Takes this config as the backing store, correcting missing or invalid entries to defaults and writing comments. */
    public void acceptConfig(CommentedConfig config) {
        if (config != null) correct(config);
        this.config = config;
    }

    /** Opens (creating it if needed) a TOML file, loads it into this spec, corrects it and writes it back; as Forge's config files do, it saves itself on each change. */
    public CommentedFileConfig load(Path file) {
        CommentedFileConfig file_ = CommentedFileConfig.builder(file).sync().autosave().preserveInsertionOrder().build();
        file_.load();
        acceptConfig(file_);
        file_.save();
        return file_;
    }

    /** The backing config, null before loading. */
    public CommentedConfig getConfig() {
        return config;
    }

    /** Corrects the given config to this spec; returns how many entries were changed. */
    public int correct(CommentedConfig target) {
        int changed = 0;
        // Unlike Forge's correct, which also removes entries the spec does not define and counts
        // them, this stub only adds sections, repairs defined values and writes comments; unknown
        // keys stay in the config and are not counted in the result.
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            if (target.get(e.getKey()) == null) target.set(e.getKey(), target.createSubConfig());
            target.setComment(e.getKey(), e.getValue());
        }
        for (ConfigValue<?> v : values) {
            Object raw = target.get(v.path);
            if (!v.valid(raw)) {
                target.set(v.path, v.toStored(v.getDefault()));
                changed++;
            }
            if (v.comment != null) target.setComment(v.path, v.comment);
        }
        return changed;
    }

    /** Writes the backing config to its file, when it is a file. */
    public void save() {
        if (config instanceof FileConfig file) file.save();
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            current.addAll(Arrays.asList(name.split("\\.")));
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) throw new IllegalArgumentException("Attempted to pop with no section pushed");
            current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(current);
            p.addAll(Arrays.asList(name.split("\\.")));
            return p;
        }

        private List<String> path(List<String> names) {
            List<String> p = new ArrayList<>(current);
            p.addAll(names);
            return p;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path(path), defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ListValue<T>(path(path), defaultSupplier, elementValidator));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(sectionComments));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier) {
            this.path = List.copyOf(path);
            this.defaultSupplier = defaultSupplier;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        /** The loaded value, or the default while the spec is not loaded. */
        @Override
        public T get() {
            // Forge caches the value read here until the config reloads, but this stub reads the
            // backing config on every call, so direct edits to the config show at once.
            if (spec == null || spec.config == null) return getDefault();
            Object raw = spec.config.get(path);
            return valid(raw) ? fromStored(raw) : getDefault();
        }

        /** Stores a new value in the loaded config, which saves itself. */
        public void set(T value) {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot set config value before config is loaded");
            spec.config.set(path, toStored(value));
        }

        boolean valid(Object raw) {
            return raw != null;
        }

        @SuppressWarnings("unchecked")
        T fromStored(Object raw) {
            return (T) raw;
        }

        Object toStored(Object value) {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, () -> defaultValue);
        }

        @Override
        boolean valid(Object raw) {
            return raw instanceof Boolean;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, () -> defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean valid(Object raw) {
            if (!(raw instanceof Number n) || n.longValue() != n.doubleValue()) return false;
            return n.longValue() >= min && n.longValue() <= max;
        }

        @Override
        Integer fromStored(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, () -> defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean valid(Object raw) {
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
        }

        @Override
        Double fromStored(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, T defaultValue) {
            super(path, () -> defaultValue);
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        boolean valid(Object raw) {
            if (type.isInstance(raw)) return true;
            if (!(raw instanceof String s)) return false;
            for (T c : type.getEnumConstants()) if (c.name().equalsIgnoreCase(s)) return true;
            return false;
        }

        @Override
        T fromStored(Object raw) {
            if (type.isInstance(raw)) return type.cast(raw);
            for (T c : type.getEnumConstants()) if (c.name().equalsIgnoreCase((String) raw)) return c;
            throw new IllegalArgumentException(String.valueOf(raw));
        }

        @Override
        Object toStored(Object value) {
            return ((Enum<?>) value).name();
        }
    }

    static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;

        ListValue(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            super(path, defaultSupplier);
            this.elementValidator = elementValidator;
        }

        @Override
        boolean valid(Object raw) {
            return raw instanceof List<?> l && l.stream().allMatch(elementValidator);
        }

        @Override
        Object toStored(Object value) {
            return new ArrayList<>((List<?>) value);
        }
    }
}
