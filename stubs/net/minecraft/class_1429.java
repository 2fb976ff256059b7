// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Animal: breeds with its own breeding item, and only as an adult. */
public class class_1429 extends class_1309 {
    private final class_1792 breedingItem;
    private final boolean baby;

    public class_1429(class_1299<?> type, class_1937 world, class_1792 breedingItem, boolean baby) {
        super(type, world);
        this.breedingItem = breedingItem;
        this.baby = baby;
    }

    public boolean method_6481(class_1799 stack) {
        return stack.method_7909() == breedingItem;
    }

    /** Whether it can enter love mode now: adults only. */
    public boolean method_6482() {
        // In the game this check is that the animal is not already in love mode; age is checked
        // elsewhere.
        return !baby;
    }
}
