// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Result of an interaction. */
public enum class_1269 {
    /**
     * Only three of the game's result constants.
     */
    field_5812, field_5811, field_5814
}
