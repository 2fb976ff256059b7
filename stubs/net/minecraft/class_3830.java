// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Sweet berry bush. */
public class class_3830 extends class_2248 {
    public static final class_2758 field_17000 = new class_2758("age", 3);

    public class_3830() {
        super(field_17000);
    }
}
