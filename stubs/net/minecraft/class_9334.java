// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Data component types. */
public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");

    private class_9334() {
    }
}
