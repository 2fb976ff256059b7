// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Armour stand, used by the screen as a mannequin. */
public class class_1531 extends class_1309 {
    public float field_6283;
    public float field_6241;
    public float field_6259;
    private float yaw;
    private float pitch;

    public class_1531(class_1299<class_1531> type, class_1937 world) {
        super(type, world);
    }

    /**
     * These three setters are empty here; the game stores arms, base plate and invisibility as
     * flags that change rendering.
     */
    public void method_6913(boolean showArms) {
    }

    public void method_6907(boolean hideBasePlate) {
    }

    public void method_5648(boolean invisible) {
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }
}
