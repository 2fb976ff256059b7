// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Inventory screen: only its entity preview helpers, which record the entity drawn. */
public final class class_490 {
    private class_490() {
    }

    /** Draws an entity inside the rectangle x1,y1 to x2,y2, looking at the mouse. */
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float yOffset,
            float mouseX, float mouseY, class_1309 entity) {
        // size, yOffset and the mouse position are ignored, so only the entity and its rectangle
        // are recorded.
        context.entity(entity, x1, y1, x2, y2);
    }

    /** Draws an entity with its feet around x,y at the given size. */
    public static void method_48472(class_332 context, float x, float y, float size, Vector3f translation,
            Quaternionf rotation, Quaternionf cameraRotation, class_1309 entity) {
        float height = entity.method_17682() * size;
        context.entity(entity, x - size / 2f, y - height, x + size / 2f, y);
    }
}
