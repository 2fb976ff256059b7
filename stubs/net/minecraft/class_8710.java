// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Custom network payload, known by its id. */
public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** Payload id. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
