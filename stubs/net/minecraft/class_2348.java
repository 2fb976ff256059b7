// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Defaulted registry: unknown ids give the default entry (air), as in the game. */
public class class_2348<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_2348(String defaultId) {
        this.defaultId = class_2960.method_60654(defaultId);
    }

    /**
     * In this stub a repeated id or value silently replaces the old entry; the game's registry
     * rejects a duplicate key with an exception.
     */
    public <V extends T> V register(String id, V value) {
        class_2960 key = class_2960.method_60654(id);
        byId.put(key, value);
        ids.put(value, key);
        return value;
    }

    public T method_10223(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }
}
