// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Text renderer with a plain metric: every character is 6 px wide, § formatting codes take no room. */
public class class_327 {
    public static final int CHAR_WIDTH = 6;
    /** Line height. */
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return visibleLength(text) * CHAR_WIDTH;
    }

    /** The longest start of the text that fits in maxWidth. */
    public String method_27523(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            if (text.charAt(i) == '§') {
                i++;
                continue;
            }
            if (width + CHAR_WIDTH > maxWidth) {
                return text.substring(0, i);
            }
            width += CHAR_WIDTH;
        }
        return text;
    }

    /** The text without its § codes. */
    public static String strip(String text) {
        // Drops § along with any character that follows it; the game's Formatting.strip removes §
        // only before a valid code character (0-9, a-f, k-o, r).
        return text.replaceAll("§.?", "");
    }

    private static int visibleLength(String text) {
        String visible = strip(text);
        return visible.codePointCount(0, visible.length());
    }
}
