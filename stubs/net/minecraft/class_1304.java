// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Equipment slot. */
public enum class_1304 {
    field_6173, field_6171, field_6166, field_6172, field_6174, field_6169
}
