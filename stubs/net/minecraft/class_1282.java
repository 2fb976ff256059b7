// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Damage source: who dealt the final blow, if anyone. */
public class class_1282 {
    private final class_1297 attacker;

    /**
     * Holds only the attacker; the game's source also carries a damage type.
     */
    public class_1282(class_1297 attacker) {
        this.attacker = attacker;
    }

    public class_1297 method_5529() {
        return attacker;
    }
}
