// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Values in nested maps; a dotted path walks them. A value missing here is read from the defaults. */
public abstract class FileConfiguration {
    Map<String, Object> map = new LinkedHashMap<>();
    private FileConfiguration defaults;

    public abstract FileConfigurationOptions options();
    public abstract String saveToString();

    private Object own(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> m ? m.get(key) : null;
        }
        return value;
    }

    private Object get(String path) {
        Object value = own(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) { Object value = get(path); return value == null ? null : value.toString(); }
    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
    public boolean getBoolean(String path, boolean def) { return own(path) instanceof Boolean b ? b : def; }
    public boolean contains(String path) { return get(path) != null; }
    public boolean isSet(String path) { return own(path) != null; }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        }
        // A null value is stored under its key and dumped as null; Bukkit's set removes the key
        // instead.
        section.put(keys[keys.length - 1], value);
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    public void save(File file) throws IOException {
        if (options().copyDefaults && defaults != null) {
            copyMissing(defaults.map, "");
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    private void copyMissing(Map<?, ?> from, String prefix) {
        for (Map.Entry<?, ?> e : from.entrySet()) {
            String path = prefix + e.getKey();
            if (e.getValue() instanceof Map<?, ?> m) {
                copyMissing(m, path + ".");
            } else if (!isSet(path)) {
                set(path, e.getValue());
            }
        }
    }
}
