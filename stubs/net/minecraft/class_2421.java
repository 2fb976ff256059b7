// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Nether wart. */
public class class_2421 extends class_2248 {
    public static final class_2758 field_11306 = new class_2758("age", 3);

    public class_2421() {
        super(field_11306);
    }
}
