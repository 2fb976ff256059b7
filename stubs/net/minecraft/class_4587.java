// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Matrix stack, kept as a stack of 2D scale + translate transforms (z is ignored, rotation is never used on GUI
 * poses). Popping the bottom entry throws, as the game would fail on its next draw.
 */
public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[] {1f, 1f, 0f, 0f});
    }

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    public void method_22909() {
        if (stack.size() == 1) {
            throw new IllegalStateException("Matrix stack pop without a matching push");
        }
        stack.pop();
    }

    /**
     * z is dropped, and the stack keeps only a 2D scale and offset, so depth translation has no
     * effect here.
     */
    public void method_46416(float x, float y, float z) {
        float[] m = stack.peek();
        m[2] += m[0] * x;
        m[3] += m[1] * y;
    }

    public void method_22905(float x, float y, float z) {
        float[] m = stack.peek();
        m[0] *= x;
        m[1] *= y;
    }

    /** Pushes not yet popped. */
    public int depth() {
        return stack.size() - 1;
    }

    public float transformX(float x) {
        return stack.peek()[2] + stack.peek()[0] * x;
    }

    public float transformY(float y) {
        return stack.peek()[3] + stack.peek()[1] * y;
    }

    public float scaleX() {
        return stack.peek()[0];
    }

    public float scaleY() {
        return stack.peek()[1];
    }
}
