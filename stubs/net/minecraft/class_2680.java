// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Block state: a block and its integer properties. */
public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2758, Integer> values = new HashMap<>();

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public Integer method_11654(class_2758 property) {
        Integer value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return value;
    }

    /**
     * Each call builds a new state, and states have no equals here, so two states with the same
     * values are different objects; the game returns one shared instance for each combination of
     * values.
     */
    public class_2680 method_11657(class_2758 property, int value) {
        if (value < 0 || value > property.max()) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        class_2680 copy = new class_2680(block);
        copy.values.putAll(values);
        copy.values.put(property, value);
        return copy;
    }
}
