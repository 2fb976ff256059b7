// Stand-in for Placeholder API written for this project's build and tests: only what com.lorvidor uses.
package eu.pb4.placeholders.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * Registry of placeholder handlers by id. register is the only method named "register" (other
 * mods look it up by name and parameter count). parse asks the handler of an id for a value.
 */
public final class Placeholders {
    private static final Map<class_2960, PlaceholderHandler> HANDLERS = new LinkedHashMap<>();

    private Placeholders() {
    }

    /** Adds or replaces the handler of an id. */
    public static synchronized void register(class_2960 id, PlaceholderHandler handler) {
        HANDLERS.put(id, handler);
    }

    /** Is a handler registered for the id? */
    public static synchronized boolean isRegistered(class_2960 id) {
        return HANDLERS.containsKey(id);
    }

    /**
     * What the handler of the id answers for this context and argument; invalid when no handler is
     * registered. A null answer from the handler is passed on as null.
     */
    public static PlaceholderResult parse(class_2960 id, PlaceholderContext context, String argument) {
        PlaceholderHandler handler;
        synchronized (Placeholders.class) {
            handler = HANDLERS.get(id);
        }
        if (handler == null) {
            return PlaceholderResult.invalid("Placeholder doesn't exist: " + id);
        }
        return handler.onPlaceholderRequest(context, argument);
    }
}
