// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.net.URI;
import java.util.function.LongSupplier;

/** Util: the measuring clock and the operating system's "open this address". */
public final class class_156 {
    private static final class_158 OPERATING_SYSTEM = new class_158();
    private static LongSupplier clock = () -> System.nanoTime() / 1_000_000L;

    private class_156() {
    }

    /** Milliseconds on a monotonic clock. */
    public static long method_658() {
        return clock.getAsLong();
    }

    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    /** Lets a host run the game on its own clock (milliseconds). */
    public static void setClock(LongSupplier millis) {
        // The game has no such hook.
        clock = millis;
    }

    /** Operating system: opening an address prints it instead. */
    public static class class_158 {
        public void method_673(URI uri) {
            // Prints instead of launching the system's handler.
            class_310.print("open in browser: " + uri);
        }
    }
}
