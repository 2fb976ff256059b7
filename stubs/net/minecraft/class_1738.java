// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Armour item, worn in one equipment slot. */
public class class_1738 extends class_1792 {
    private final class_1304 slot;

    public class_1738(class_1304 slot) {
        super(1);
        this.slot = slot;
    }

    public class_1304 method_7685() {
        return slot;
    }
}
