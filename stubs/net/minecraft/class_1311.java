// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Spawn group of an entity type. */
public enum class_1311 {
    /**
     * Only three of the game's spawn groups.
     */
    field_6302("monster"), field_6294("creature"), field_17715("misc");

    private final String name;

    class_1311(String name) {
        this.name = name;
    }

    public String method_6133() {
        return name;
    }
}
