// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Integer block-state property (an age). */
public final class class_2758 {
    private final String name;
    private final int max;

    public class_2758(String name, int max) {
        this.name = name;
        this.max = max;
    }

    public int max() {
        return max;
    }

    @Override
    public String toString() {
        return name;
    }
}
