// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Client world. */
public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }
}
