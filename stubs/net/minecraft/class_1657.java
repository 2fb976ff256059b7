// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Player: inventory, vanilla XP, and what the player is shown (printed and kept in log). */
public class class_1657 extends class_1309 {
    public final List<String> log = new ArrayList<>();
    private final class_1661 inventory = new class_1661(this);
    public int field_7495;

    public class_1657(class_1299<?> type, class_1937 world, String name) {
        super(type, world);
        setName(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7255(int experience) {
        // Only the total grows; the game also updates level and progress.
        field_7495 += experience;
        show("vanilla XP +" + experience + " (total " + field_7495 + ")");
    }

    public void method_7328(class_1799 stack, boolean retainOwnership) {
        // Logs only; no item entity is spawned.
        show("dropped at feet: " + stack);
    }

    public void method_43496(class_2561 message) {
        show("chat: " + message.getString());
    }

    public String method_5820() {
        return method_5477().getString();
    }

    protected void show(String line) {
        log.add(line);
        System.out.println("[" + method_5820() + "] " + line);
    }
}
