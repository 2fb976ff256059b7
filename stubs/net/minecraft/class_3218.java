// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Server world. */
public class class_3218 extends class_1937 {
    public class_3218() {
        super(false);
    }
}
