// Stand-in for the host (the Fabric loader starting Minecraft 1.21.1 with this mod) written for this project's runs and tests.
package host;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1041;
import net.minecraft.class_156;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_407;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * The game client of the current player: one class_310 with a 427x240 (scaled) window, joined to the server as
 * that player. Time is the host's: a tick or a frame lets 50 ms pass. As in the game, an open screen is drawn
 * continuously; so before every input to a screen and before a printed frame, a few frames are drawn unprinted
 * with the mouse where it is (that also lets the opening animations finish). Lines (coordinates are screen
 * coordinates; the mouse starts off-screen at -1,-1 and stays where the last mouse line put it):
 * <pre>
 * tick [N]                 N client ticks (END_CLIENT_TICK), 1 by default
 * key KEY [shift] [ctrl] [alt]
 *                          presses a key: KEY is a key code or a name (letters, digits, LEFT RIGHT UP DOWN SPACE
 *                          ENTER ESC F1..F12 PLUS MINUS KP_ADD KP_SUBTRACT). With a screen open, the screen gets
 *                          it (method_25404); an Esc the screen leaves alone closes it if it allows. With none
 *                          open, Esc opens the pause menu, other keys are queued on the key bindings of that key
 *                          and one client tick runs (so "key B" opens the pass screen).
 * click X Y [BUTTON]       mouse press and release at X,Y (BUTTON 0 left, 1 right; 0 by default)
 * press X Y [BUTTON]       mouse press only        release X Y [BUTTON]   mouse release only
 * drag X Y DX DY [BUTTON]  with the button held, the mouse moves from X,Y by DX,DY
 * scroll X Y AMOUNT        mouse wheel at X,Y (positive is up)
 * render [X Y] [all]       draws a frame with the mouse at X,Y and prints what it drew: texts, textures, items,
 *                          entities, buttons and tooltips (fills, borders and clipped draws too with "all")
 * hover X Y                draws a frame with the mouse at X,Y and prints the tooltips drawn
 * pause                    opens the pause menu (class_433)
 * screen                   prints which screen is open
 * yes | no                 answers the open confirm-link screen
 * </pre>
 * Output lines start with "[client] ".
 */
public final class ClientHost {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static final int FRAME_MS = 50;
    private static final int SETTLE_FRAMES = 12;
    private static final Map<String, Integer> KEYS = Map.ofEntries(
            Map.entry("LEFT", 263), Map.entry("RIGHT", 262), Map.entry("UP", 265), Map.entry("DOWN", 264),
            Map.entry("SPACE", 32), Map.entry("ENTER", 257), Map.entry("ESC", 256), Map.entry("ESCAPE", 256),
            Map.entry("PLUS", 61), Map.entry("MINUS", 45), Map.entry("KP_ADD", 334), Map.entry("KP_SUBTRACT", 333));

    private static long now = 1_000_000L;
    private static int mouseX = -1;
    private static int mouseY = -1;
    private static class_310 client;

    private ClientHost() {
    }

    /** Starts a client for the player and joins it to the server as that player (payloads both ways). */
    public static void start(Path runDir, class_3222 serverPlayer) {
        class_156.setClock(() -> now);
        client = new class_310(runDir.toFile(), new class_1041(WIDTH, HEIGHT));
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, serverPlayer.method_5820());
        client.field_1724.method_5826(serverPlayer.method_5667());
        ClientPlayNetworking.connect(serverPlayer);
        serverPlayer.connection = ClientPlayNetworking::deliver;
        mouseX = -1;
        mouseY = -1;
        class_310.print("client of " + serverPlayer.method_5820() + " started (window " + WIDTH + "x" + HEIGHT + ")");
    }

    /** The running client, or null before start. */
    public static class_310 client() {
        return client;
    }

    /** Handles a client line; false if the line is not one of the client's. */
    public static boolean handle(String line) {
        String[] a = line.trim().split("\\s+");
        String command = a[0].toLowerCase(Locale.ROOT);
        if (!List.of("tick", "key", "click", "press", "release", "drag", "scroll", "render", "hover", "pause",
                "screen", "yes", "no").contains(command)) {
            return false;
        }
        if (client == null) {
            class_310.print("no client yet (a player has to join first)");
            return true;
        }
        try {
            run(command, a);
        } catch (RuntimeException e) {
            if (isBadLine(e)) {
                class_310.print("bad line: " + line);
            } else {
                class_310.print("error: " + e);
                e.printStackTrace(System.out);
            }
        }
        return true;
    }

    /** A missing or unreadable argument of the line itself (not a failure inside the game or the mod). */
    private static boolean isBadLine(RuntimeException e) {
        if (!(e instanceof NumberFormatException || e instanceof ArrayIndexOutOfBoundsException)) {
            return false;
        }
        for (StackTraceElement frame : e.getStackTrace()) {
            if (!frame.getClassName().startsWith("java.")) {
                return frame.getClassName().equals(ClientHost.class.getName());
            }
        }
        return false;
    }

    private static void run(String command, String[] a) {
        switch (command) {
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "key" -> key(a);
            case "click", "press", "release", "drag", "scroll" -> mouse(command, a);
            case "render" -> {
                boolean all = a[a.length - 1].equalsIgnoreCase("all");
                if (a.length - (all ? 1 : 0) >= 3) moveMouse(a[1], a[2]);
                render(all);
            }
            case "hover" -> {
                moveMouse(a[1], a[2]);
                hover();
            }
            case "pause" -> client.method_1507(new class_433(true));
            case "screen" -> {
                class_437 screen = client.field_1755;
                class_310.print(screen == null ? "no screen open"
                        : "screen: " + screen + " (" + screen.field_22789 + "x" + screen.field_22790 + ")");
            }
            default -> {
                if (client.field_1755 instanceof class_407 confirm) {
                    confirm.answer(command.equals("yes"));
                } else {
                    class_310.print("no confirm-link screen open");
                }
            }
        }
    }

    private static void tick(int count) {
        for (int i = 0; i < count; i++) {
            now += FRAME_MS;
            // Only END_CLIENT_TICK fires; the game's client tick also fires START_CLIENT_TICK and
            // ticks the open screen, the world and the player, none of which happens here.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    private static void key(String[] a) {
        int code = keyCode(a[1]);
        int modifiers = 0;
        for (int i = 2; i < a.length; i++) {
            switch (a[i].toLowerCase(Locale.ROOT)) {
                case "shift" -> modifiers |= 1;
                case "ctrl" -> modifiers |= 2;
                case "alt" -> modifiers |= 4;
                default -> throw new NumberFormatException(a[i]);
            }
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            settle();
            // The scan code is always 0 here, where the game passes the key's real scan code from
            // GLFW.
            if (!screen.method_25404(code, 0, modifiers)) {
                if (code == 256 && screen.method_25422()) {
                    screen.method_25419();
                } else {
                    class_310.print("key " + class_304.keyName(code) + " not handled by " + screen);
                }
            }
            return;
        }
        if (code == 256) {
            client.method_1507(new class_433(true));
            return;
        }
        List<class_304> bound = KeyBindingHelper.registered().stream().filter(k -> k.method_1417(code, 0)).toList();
        if (bound.isEmpty()) {
            class_310.print("key " + class_304.keyName(code) + ": no key binding");
        }
        bound.forEach(class_304::press);
        tick(1);
    }

    private static int keyCode(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (KEYS.containsKey(upper)) {
            return KEYS.get(upper);
        }
        if (upper.matches("F([1-9]|1[0-2])")) {
            return 289 + Integer.parseInt(upper.substring(1));
        }
        if (upper.matches("[A-Z0-9]")) {
            return upper.charAt(0);
        }
        return Integer.parseInt(name);
    }

    private static void mouse(String command, String[] a) {
        class_437 screen = client.field_1755;
        moveMouse(a[1], a[2]);
        if (screen == null) {
            class_310.print("no screen open");
            return;
        }
        settle();
        double x = mouseX;
        double y = mouseY;
        boolean handled;
        switch (command) {
            case "click" -> {
                int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                handled = screen.method_25402(x, y, button);
                if (client.field_1755 != null) client.field_1755.method_25406(x, y, button);
            }
            case "press" -> handled = screen.method_25402(x, y, a.length > 3 ? Integer.parseInt(a[3]) : 0);
            case "release" -> handled = screen.method_25406(x, y, a.length > 3 ? Integer.parseInt(a[3]) : 0);
            case "drag" -> {
                double dx = Double.parseDouble(a[3]);
                double dy = Double.parseDouble(a[4]);
                mouseX = (int) Math.round(x + dx);
                mouseY = (int) Math.round(y + dy);
                handled = screen.method_25403(x + dx, y + dy, a.length > 5 ? Integer.parseInt(a[5]) : 0, dx, dy);
            }
            default -> handled = screen.method_25401(x, y, 0, Double.parseDouble(a[3]));
        }
        if (!handled && !command.equals("release")) {
            class_310.print(command + " at " + mouseX + "," + mouseY + ": nothing there");
        }
    }

    private static void moveMouse(String x, String y) {
        mouseX = Integer.parseInt(x);
        mouseY = Integer.parseInt(y);
    }

    /** Draws the open screen a few times unprinted, as the game does between inputs. */
    private static void settle() {
        for (int i = 0; i < SETTLE_FRAMES && client.field_1755 != null; i++) {
            frame(client.field_1755);
        }
    }

    /** Draws one frame of the screen with the mouse where it is, and checks the pose and scissor are balanced. */
    private static class_332 frame(class_437 screen) {
        now += FRAME_MS;
        class_332 context = new class_332();
        // The partial tick is fixed at 1.0 here, where the game passes the fraction of a tick
        // elapsed since the last one.
        screen.method_25394(context, mouseX, mouseY, 1.0f);
        if (context.method_51448().depth() != 0 || context.scissorDepth() != 0) {
            class_310.print("warning: a frame of " + screen + " left " + context.method_51448().depth()
                    + " pose push(es) and " + context.scissorDepth() + " scissor(s) open");
        }
        return context;
    }

    private static void render(boolean all) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            class_310.print("no screen open");
            return;
        }
        settle();
        if (client.field_1755 != screen) {
            class_310.print("the screen changed while drawing");
            return;
        }
        class_332 context = frame(screen);
        class_310.print("frame of " + screen + " " + screen.field_22789 + "x" + screen.field_22790
                + ", mouse at " + mouseX + "," + mouseY + ":");
        int fills = 0;
        int clipped = 0;
        for (class_332.Drawn d : context.drawn) {
            boolean shape = d.kind() == class_332.Kind.FILL || d.kind() == class_332.Kind.BORDER;
            if (all || !shape && !d.clipped()) {
                class_310.print("  " + d);
            } else if (shape) {
                fills++;
            } else {
                clipped++;
            }
        }
        if (!all) {
            class_310.print("  (" + fills + " fills/borders and " + clipped + " clipped draws not shown)");
        }
    }

    private static void hover() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            class_310.print("no screen open");
            return;
        }
        settle();
        if (client.field_1755 == null) {
            return;
        }
        List<class_332.Drawn> tips = frame(client.field_1755).drawn.stream().filter(d -> d.kind() == class_332.Kind.TOOLTIP).toList();
        if (tips.isEmpty()) {
            class_310.print("no tooltip at " + mouseX + "," + mouseY);
        }
        tips.forEach(t -> class_310.print(t.toString()));
    }
}
