// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Math helpers. */
public final class class_3532 {
    private class_3532() {
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /**
     * An exact Math.sin here; the game reads a sine lookup table instead.
     */
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }
}
