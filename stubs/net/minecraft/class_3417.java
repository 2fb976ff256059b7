// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Sound events the mod plays; named by their intermediary names where the stand-in does not know them. */
public final class class_3417 {
    public static final class_3414 field_15195 = new class_3414("entity.player.levelup");
    public static final class_3414 field_14627 = new class_3414("ui.toast.challenge_complete");
    /**
     * A made-up id here, not the game's sound id; field_17481 below is the same, so toString on
     * either never names a real sound.
     */
    public static final class_3414 field_14709 = new class_3414("sound.field_14709");
    public static final class_3414 field_17481 = new class_3414("sound.field_17481");
    public static final class_6880<class_3414> field_15015 = new class_6880<>(new class_3414("ui.button.click"));
    public static final class_6880<class_3414> field_14725 = new class_6880<>(new class_3414("block.note_block.pling"));

    private class_3417() {
    }
}
