// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen: a title, the client, its scaled size and font (set by method_25423 before method_25426 runs) and its
 * widgets. Input returns false unless a widget takes a click; rendering draws the background, then the widgets.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_339> widgets = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    /** Sets the client and size, drops the old widgets and runs method_25426. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        widgets.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void method_37067() {
        widgets.clear();
    }

    /** The screen's own widget list (what Fabric's Screens.getButtons hands out). */
    public List<class_339> widgets() {
        return widgets;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 widget : List.copyOf(widgets)) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** The dimmed world behind an in-game screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Always false in this stub. The game's keyPressed closes the screen on Escape when
        // method_25422 allows it, moves focus with Tab and arrows, and passes keys to the focused
        // widget.
        return false;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : List.copyOf(widgets)) {
            // The first widget that takes the click wins, as in the game, but no focused or
            // dragging state is recorded.
            if (widget.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Release, drag and scroll always give false here; the game passes them on to the focused
        // or hovered widget.
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** The screen's class name (and role, for the game's own screens). */
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /** Draws a line of text centred on x. */
    protected void centered(class_332 context, String text, int x, int y, int color) {
        context.method_51433(field_22793, text, x - field_22793.method_1727(text) / 2, y, color, true);
    }
}
