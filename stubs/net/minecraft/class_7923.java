// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Registries of items and blocks. */
public final class class_7923 {
    public static final class_2348<class_1792> field_41178 = new class_2348<>("minecraft:air");
    public static final class_2348<class_2248> field_41175 = new class_2348<>("minecraft:air");

    static {
        // The vanilla entries register themselves when their holder classes load.
        try {
            java.lang.invoke.MethodHandles.lookup().ensureInitialized(class_1802.class);
            java.lang.invoke.MethodHandles.lookup().ensureInitialized(class_2246.class);
        } catch (IllegalAccessException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private class_7923() {
    }
}
