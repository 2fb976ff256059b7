// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Window: only its scaled size, which GUI coordinates are in. */
public class class_1041 {
    private final int scaledWidth;
    private final int scaledHeight;

    /**
     * Sizes are fixed at construction; the game recomputes them when the window is resized or
     * rescaled.
     */
    public class_1041(int scaledWidth, int scaledHeight) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }
}
