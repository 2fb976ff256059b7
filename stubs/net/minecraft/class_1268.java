// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Hand. */
public enum class_1268 {
    field_5808, field_5810
}
