// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Toast manager: a toast is drawn once when added (in the top right corner), printed and kept. */
public class class_374 {
    private final class_310 client;
    public final List<class_368> shown = new ArrayList<>();
    /** What each shown toast drew, in screen coordinates. */
    public final List<List<class_332.Drawn>> drawings = new ArrayList<>();

    public class_374(class_310 client) {
        this.client = client;
    }

    public class_310 method_1995() {
        return client;
    }

    public void method_1999(class_368 toast) {
        class_332 context = new class_332();
        context.method_51448().method_46416(client.method_22683().method_4486() - toast.method_29049(), 0, 0);
        // The toast is drawn only once, right away, at time 0, and is never removed; the game
        // queues toasts and redraws them each frame until they report hidden.
        toast.method_1986(context, this, 0L);
        shown.add(toast);
        drawings.add(context.drawn);
        class_310.print("toast: " + context.drawn.stream().filter(d -> d.kind() == class_332.Kind.TEXT)
                .map(class_332.Drawn::plain).collect(Collectors.joining(" / ")));
    }
}
