// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/**
 * The client: its player, world, run folder, font, HUD, sounds, toasts and the open screen, in a window of a fixed
 * scaled size. What it shows is printed with the prefix "[client] " and kept in log. Tasks run at once.
 */
public class class_310 implements Executor {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final File field_1697;
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    public final List<String> log = new ArrayList<>();
    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();
    private final class_374 toastManager = new class_374(this);

    /** Becomes the one client (method_1551). */
    public class_310(File runDirectory, class_1041 window) {
        this.field_1697 = runDirectory;
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_374 method_1566() {
        return toastManager;
    }

    /**
     * Opens a screen (null closes the open one): the screen is sized to the window and initialised, then Fabric's
     * ScreenEvents.AFTER_INIT fires as the real Fabric API does from its hook.
     */
    public void method_1507(class_437 screen) {
        // Here null always just closes the screen, and the old screen is not told it is being
        // removed; the game opens the title screen when there is no world, and the death screen
        // when the player is dead.
        field_1755 = screen;
        if (screen == null) {
            print("screen closed");
            return;
        }
        print("screen: " + screen);
        int width = window.method_4486();
        int height = window.method_4502();
        screen.method_25423(this, width, height);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
    }

    /**
     * Runs the task at once on the calling thread; the game's client queues a task that comes from
     * another thread so that it runs on the render thread.
     */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /** Prints a line of what the client shows and keeps it in the client's log. */
    public static void print(String line) {
        System.out.println("[client] " + line);
        if (instance != null) {
            instance.log.add(line);
        }
    }
}
