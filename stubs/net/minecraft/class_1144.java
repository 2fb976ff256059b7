// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Sound manager: the sounds played are printed and kept. */
public class class_1144 {
    public final List<String> played = new ArrayList<>();

    public void method_4873(class_1109 sound) {
        // Records and prints instead of playing audio.
        played.add(sound.toString());
        class_310.print("sound: " + sound);
    }
}
