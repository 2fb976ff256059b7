// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Hostile mob. */
public class class_1588 extends class_1309 {
    public class_1588(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
