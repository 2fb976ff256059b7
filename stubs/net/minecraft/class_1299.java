// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Entity type: its id and spawn group. */
public final class class_1299<T extends class_1297> {
    /**
     * Only two of the game's entity types exist here.
     */
    public static final class_1299<class_1531> field_6131 = new class_1299<>("minecraft:armor_stand", class_1311.field_17715);
    public static final class_1299<class_3222> field_6097 = new class_1299<>("minecraft:player", class_1311.field_17715);

    private final String id;
    private final class_1311 spawnGroup;

    public class_1299(String id, class_1311 spawnGroup) {
        this.id = id;
        this.spawnGroup = spawnGroup;
    }

    public class_1311 method_5891() {
        return spawnGroup;
    }

    @Override
    public String toString() {
        return id;
    }
}
