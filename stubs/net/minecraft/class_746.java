// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** The client's own player; what it is shown is printed with the client's prefix. */
public class class_746 extends class_1657 {
    public class_746(class_638 world, String name) {
        super(class_1299.field_6097, world, name);
    }

    @Override
    protected void show(String line) {
        log.add(line);
        class_310.print(line);
    }
}
