// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/**
 * Pause menu with the game's column of buttons: Back to Game (204 wide), then pairs of 98-wide buttons, then Save
 * and Quit, in rows 24 px apart from height/4 + 8, centred on width/2. Only Back to Game does something; the others
 * print that they were pressed.
 */
public class class_433 extends class_437 {
    private final boolean showMenu;

    public class_433(boolean showMenu) {
        super(class_2561.method_43470("Game Menu"));
        this.showMenu = showMenu;
    }

    @Override
    protected void method_25426() {
        if (!showMenu) {
            return;
        }
        int left = field_22789 / 2 - 102;
        int right = field_22789 / 2 + 4;
        int top = field_22790 / 4 + 8;
        // Only closes the screen; the game's Back to Game also captures the mouse cursor again.
        add("Back to Game", left, top, 204, () -> field_22787.method_1507(null));
        add("Advancements", left, top + 24, 98, null);
        add("Statistics", right, top + 24, 98, null);
        add("Send Feedback", left, top + 48, 98, null);
        add("Report Bugs", right, top + 48, 98, null);
        add("Options...", left, top + 72, 98, null);
        add("Open to LAN", right, top + 72, 98, null);
        add("Save and Quit to Title", left, top + 96, 204, null);
    }

    private void add(String label, int x, int y, int width, Runnable action) {
        Runnable run = action != null ? action : () -> class_310.print("pause menu: " + label + " (not part of the stand-in)");
        method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> run.run())
                .method_46434(x, y, width, 20).method_46431());
    }

    @Override
    public String toString() {
        return "class_433 (pause menu)";
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (showMenu) {
            centered(context, field_22785.getString(), field_22789 / 2, 40, 0xFFFFFF);
        }
    }
}
