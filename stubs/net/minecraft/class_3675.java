// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Input utilities: only the kind of input a key binding listens to. */
public final class class_3675 {
    private class_3675() {
    }

    /** Input type: keyboard key by key code. */
    public enum class_307 {
        field_1668
    }
}
