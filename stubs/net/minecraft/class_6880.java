// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Registry entry holding a value. */
public record class_6880<T>(T comp_349) {
}
