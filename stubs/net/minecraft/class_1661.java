// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A player's 36 main inventory slots. */
public class class_1661 {
    public final List<class_1799> field_7547 = new ArrayList<>();
    private final class_1657 owner;

    public class_1661(class_1657 owner) {
        this.owner = owner;
        for (int i = 0; i < 36; i++) {
            field_7547.add(class_1799.field_8037);
        }
    }

    /**
     * Merges the stack into matching stacks, then into empty slots, up to each stack's limit. The
     * given stack shrinks by what was taken; true when all of it was taken.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        class_1799 taken = stack.method_7972();
        // Slots are scanned in index order only; when merging, the game first tries the selected
        // hotbar slot and the offhand.
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
                class_1799 slot = field_7547.get(i);
                if (pass == 0 && !slot.method_7960() && class_1799.method_31577(slot, stack)) {
                    int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                    slot.method_7939(slot.method_7947() + moved);
                    stack.method_7939(stack.method_7947() - moved);
                } else if (pass == 1 && slot.method_7960()) {
                    int moved = Math.min(stack.method_7947(), stack.method_7914());
                    class_1799 placed = stack.method_7972();
                    placed.method_7939(moved);
                    field_7547.set(i, placed);
                    stack.method_7939(stack.method_7947() - moved);
                }
            }
        }
        taken.method_7939(taken.method_7947() - stack.method_7947());
        if (!taken.method_7960()) {
            owner.show("inventory +" + taken);
        }
        return stack.method_7960();
    }
}
