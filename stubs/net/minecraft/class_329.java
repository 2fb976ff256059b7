// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** In-game HUD: the overlay (action bar) messages it is given are printed and kept. */
public class class_329 {
    public final List<String> overlayMessages = new ArrayList<>();

    public void method_1758(class_2561 message, boolean tinted) {
        // Every message is kept in this stub; the game shows only the latest overlay message,
        // which replaces the one before.
        overlayMessages.add(message.getString());
        class_310.print("overlay: " + message.getString());
    }
}
