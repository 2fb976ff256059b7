// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Positioned sound instance: a sound played at a pitch, not tied to a place (the UI sounds). */
public class class_1109 {
    private final class_3414 sound;
    private final float pitch;

    /**
     * Only sound and pitch are kept; the game's instance also holds volume, category and position.
     */
    private class_1109(class_3414 sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.comp_349(), pitch);
    }

    @Override
    public String toString() {
        return sound + " (pitch " + pitch + ")";
    }
}
