// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Toast: draws itself each frame and says whether it is still shown. */
public interface class_368 {
    class_369 method_1986(class_332 context, class_374 manager, long startTime);

    default int method_29049() {
        return 160;
    }

    default int method_29050() {
        return 32;
    }

    /** Visibility: field_2210 shown, field_2209 hidden. */
    enum class_369 {
        field_2210, field_2209
    }
}
