// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Sound category. */
public enum class_3419 {
    field_15250, field_15248
}
