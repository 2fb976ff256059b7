// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Draw context that records what a frame draws instead of drawing it. Every position is put through the current
 * pose (class_4587), so the records are in screen coordinates. Scissor rectangles are taken as given (screen
 * pixels); a draw that lies wholly outside the current one is recorded as clipped.
 */
public class class_332 {
    public enum Kind { TEXT, TEXTURE, SPRITE, ITEM, FILL, BORDER, TOOLTIP, ENTITY, BUTTON }

    /** One thing drawn, with its rectangle in screen pixels. note: a button's tooltip, a texture's tint. */
    public record Drawn(Kind kind, int x, int y, int w, int h, String text, String note, int color, float scale, boolean clipped) {
        /** The text without § codes. */
        public String plain() {
            return text == null ? "" : class_327.strip(text);
        }

        public boolean contains(int px, int py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }

        @Override
        public String toString() {
            String at = " at " + x + "," + y + " " + w + "x" + h;
            String scaled = scale == 1f ? "" : String.format(Locale.ROOT, " x%.2f", scale);
            String extra = note == null ? "" : "  [" + note + "]";
            return switch (kind) {
                case TEXT -> "text    \"" + plain() + "\"" + at + scaled + String.format(" #%06X", color & 0xFFFFFF);
                case TEXTURE, SPRITE -> kind.name().toLowerCase(Locale.ROOT) + " " + text.substring(text.lastIndexOf('/') + 1) + at + extra;
                case ITEM -> "item    " + text + at;
                case FILL, BORDER -> kind.name().toLowerCase(Locale.ROOT) + at + String.format(" #%08X", color);
                case TOOLTIP -> "tooltip \"" + plain().replace("\n", " | ") + "\" at " + x + "," + y;
                case ENTITY -> "entity  " + text + at;
                case BUTTON -> "button  \"" + plain() + "\"" + at + (note == null ? "" : "  tooltip \"" + class_327.strip(note) + "\"");
            } + (clipped ? "  (clipped)" : "");
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private float[] shaderColor = {1f, 1f, 1f, 1f};

    public class_4587 method_51448() {
        return matrices;
    }

    /**
     * The region arguments (u, v, the region size and the texture size) are ignored; only the
     * target rectangle and the texture id are recorded.
     */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        String tint = shaderColor[3] < 1f ? String.format(Locale.ROOT, "alpha %.2f", shaderColor[3]) : null;
        record(Kind.TEXTURE, x, y, width, height, texture.toString(), tint, 0);
    }

    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
        record(Kind.SPRITE, x, y, width, height, sprite.toString(), null, 0);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record(Kind.FILL, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), null, null, color);
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        record(Kind.BORDER, x, y, width, height, null, null, color);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        record(Kind.TEXT, x, y, font.method_1727(text), font.field_2000, text, null, color);
        return x + font.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            record(Kind.ITEM, x, y, 16, 16, stack.toString(), null, 0);
        }
    }

    /**
     * Recorded at the given point, 10 px per line; the game draws the tooltip offset from that
     * point, about 12 px right and up, and moves it to stay on screen.
     */
    public void method_51434(class_327 font, List<class_2561> lines, int x, int y) {
        String text = lines.stream().map(class_2561::getString).collect(Collectors.joining("\n"));
        int width = lines.stream().mapToInt(l -> font.method_1727(l.getString())).max().orElse(0);
        record(Kind.TOOLTIP, x, y, width, lines.size() * 10, text, null, 0);
    }

    public void method_51446(class_327 font, class_1799 stack, int x, int y) {
        // Only the item's name is used; the game's item tooltip also lists lines such as
        // enchantments and lore.
        method_51434(font, List.of(stack.method_7964()), x, y);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] rect = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) {
            rect = new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        }
        scissors.push(rect);
    }

    public void method_44380() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.pop();
    }

    /**
     * Does nothing in this stub; the game flushes the draws it has buffered.
     */
    public void method_51452() {
    }

    /**
     * Only the alpha takes effect, and only in method_25293, which notes it when it is below 1;
     * the game tints everything drawn after this call.
     */
    public void method_51422(float red, float green, float blue, float alpha) {
        shaderColor = new float[] {red, green, blue, alpha};
    }

    /** Records an entity drawn into the given rectangle (in pose coordinates). */
    public void entity(class_1309 entity, float x1, float y1, float x2, float y2) {
        StringBuilder text = new StringBuilder(entity.method_5477().getString());
        for (class_1304 slot : class_1304.values()) {
            if (!entity.method_6118(slot).method_7960()) {
                text.append(text.indexOf("[") < 0 ? " [" : ", ").append(slotName(slot)).append(": ").append(entity.method_6118(slot));
            }
        }
        record(Kind.ENTITY, x1, y1, x2 - x1, y2 - y1, text + (text.indexOf("[") < 0 ? "" : "]"), null, 0);
    }

    private static String slotName(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> "main hand";
            case field_6171 -> "off hand";
            case field_6169 -> "head";
            case field_6174 -> "chest";
            case field_6172 -> "legs";
            case field_6166 -> "feet";
        };
    }

    /** Records a widget: its label, rectangle and tooltip. */
    public void button(String label, int x, int y, int width, int height, String tooltip) {
        record(Kind.BUTTON, x, y, width, height, label, tooltip, 0);
    }

    public int scissorDepth() {
        return scissors.size();
    }

    private void record(Kind kind, float x, float y, float width, float height, String text, String note, int color) {
        int sx = Math.round(matrices.transformX(x));
        int sy = Math.round(matrices.transformY(y));
        int sw = Math.round(width * matrices.scaleX());
        int sh = Math.round(height * matrices.scaleY());
        int[] clip = scissors.peek();
        boolean clipped = clip != null
                && !(sx < clip[2] && sx + Math.max(sw, 1) > clip[0] && sy < clip[3] && sy + Math.max(sh, 1) > clip[1]);
        drawn.add(new Drawn(kind, sx, sy, sw, sh, text, note, color, matrices.scaleX(), clipped));
    }
}
