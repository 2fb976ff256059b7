// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import com.mojang.brigadier.Message;

/** Text: a literal string (with its § colour codes). */
public class class_2561 implements Message {
    private final String text;

    protected class_2561(String text) {
        this.text = text;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    @Override
    public String getString() {
        return text;
    }

    /**
     * Equal when the strings match; the game's text also compares the style and the sibling parts.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof class_2561 other && text.equals(other.text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
