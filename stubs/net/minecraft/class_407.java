// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/**
 * Confirm-link screen: shows the address and answers the callback with true (Yes) or false (Copy to Clipboard,
 * No, or Esc). The callback decides which screen comes next.
 */
public class class_407 extends class_437 {
    private final Callback callback;
    private final String link;
    private final boolean trusted;

    public class_407(Callback callback, String link, boolean trusted) {
        super(class_2561.method_43470("Do you want to open the following website?"));
        this.callback = callback;
        this.link = link;
        this.trusted = trusted;
    }

    @Override
    protected void method_25426() {
        int y = field_22790 / 6 + 96;
        int x = field_22789 / 2 - 155;
        method_37063(class_4185.method_46430(class_2561.method_43470("Yes"), b -> answer(true)).method_46434(x, y, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Copy to Clipboard"), b -> {
            // Only prints the link, where the game puts it on the system clipboard, then answers
            // false in both cases.
            class_310.print("copied to clipboard: " + link);
            answer(false);
        }).method_46434(x + 105, y, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("No"), b -> answer(false)).method_46434(x + 210, y, 100, 20).method_46431());
    }

    @Override
    public String toString() {
        return "class_407 (confirm link)";
    }

    public String link() {
        return link;
    }

    /** Gives the answer to the callback, as the buttons do. */
    public void answer(boolean confirmed) {
        callback.accept(confirmed);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            answer(false);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        centered(context, field_22785.getString(), field_22789 / 2, 70, 0xFFFFFF);
        centered(context, link, field_22789 / 2, 90, 0xFFFFFF);
        if (!trusted) {
            centered(context, "Never open links from people that you don't trust!", field_22789 / 2, 110, 0xFF5555);
        }
    }

    /** Answer callback (a boolean consumer). */
    @FunctionalInterface
    public interface Callback {
        void accept(boolean confirmed);
    }
}
