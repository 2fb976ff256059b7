// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Cocoa. */
public class class_2282 extends class_2248 {
    public static final class_2758 field_10779 = new class_2758("age", 2);

    public class_2282() {
        super(field_10779);
    }
}
