// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Crop block: mature at its last age. */
public class class_2302 extends class_2248 {
    public class_2302(int maxAge) {
        super(new class_2758("age", maxAge));
    }

    public boolean method_9825(class_2680 state) {
        return state.method_11654(getAgeProperty()) >= getAgeProperty().max();
    }
}
