// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Clickable widget: a labelled rectangle, visible (field_22764) and active (field_22763), with a tooltip. */
public abstract class class_339 {
    public boolean field_22764 = true;
    public boolean field_22763 = true;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public class_7919 tooltip() {
        return tooltip;
    }

    /** Records the widget, and its tooltip when the mouse is over it. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) {
            return;
        }
        context.button(message.getString(), x, y, width, height, tooltip == null ? null : tooltip.text().getString());
        if (tooltip != null && method_25405(mouseX, mouseY)) {
            context.method_51434(class_310.method_1551().field_1772, java.util.List.of(tooltip.text()), mouseX, mouseY);
        }
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && method_25405(mouseX, mouseY)) {
            // The game also plays the button click sound at this point; this stub plays nothing.
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    protected void method_25348(double mouseX, double mouseY) {
    }
}
