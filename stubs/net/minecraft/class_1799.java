// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Item stack: an item, a count and its data components. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public int method_7914() {
        // Read from the item only; in the game a stack's max-stack-size component can override it.
        return item.method_7882();
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public <T> void method_57379(class_9331<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) {
        return (T) components.get(type);
    }

    /** The custom name, or the item's id path as its name. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        // The game falls back to the item's translated name, not its id path.
        return custom != null ? custom : class_2561.method_43470(class_7923.field_41178.method_10221(item).method_12832());
    }

    /** Same item and components: the two stacks may merge. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item == b.item && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return method_7947() + " " + class_7923.field_41178.method_10221(item)
            + (method_57824(class_9334.field_49631) != null ? " \"" + method_7964().getString() + "\"" : "");
    }
}
