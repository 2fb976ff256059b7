// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Key binding: a key code; presses are queued by the host and consumed by method_1436. */
public class class_304 {
    private final String id;
    private final class_3675.class_307 type;
    private final int keyCode;
    private final String category;
    private int timesPressed;

    public class_304(String id, class_3675.class_307 type, int keyCode, String category) {
        this.id = id;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** Whether a press is queued; consumes it. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /**
     * The scan code and the key type are ignored in this stub; the game matches an unknown key
     * code (-1) by its scan code, and matches a key code only for a keyboard-key binding.
     */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode != -1 && keyCode == this.keyCode;
    }

    /**
     * A fixed US-layout name from keyName; the game gets the name from the platform for the
     * current keyboard layout.
     */
    public class_2561 method_16007() {
        return class_2561.method_43470(keyName(keyCode));
    }

    public String method_1431() {
        return id;
    }

    public String method_1423() {
        return category;
    }

    public int keyCode() {
        return keyCode;
    }

    /** Queues one press. */
    public void press() {
        timesPressed++;
    }

    /** The name the game shows for a key code (US layout). */
    public static String keyName(int code) {
        if (code >= 'A' && code <= 'Z' || code >= '0' && code <= '9') {
            return String.valueOf((char) code);
        }
        if (code >= 290 && code <= 314) {
            return "F" + (code - 289);
        }
        return switch (code) {
            case 32 -> "Space";
            case 45 -> "-";
            case 61 -> "=";
            case 256 -> "Escape";
            case 257 -> "Enter";
            case 262 -> "Right Arrow";
            case 263 -> "Left Arrow";
            case 264 -> "Down Arrow";
            case 265 -> "Up Arrow";
            case 333 -> "Keypad -";
            case 334 -> "Keypad +";
            default -> "Key " + code;
        };
    }
}
