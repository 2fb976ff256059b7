// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Block, with its age property where it grows. */
public class class_2248 {
    private final class_2758 age;

    public class_2248() {
        this(null);
    }

    public class_2248(class_2758 age) {
        this.age = age;
    }

    public class_2758 getAgeProperty() {
        return age;
    }

    public class_2680 method_9564() {
        class_2680 state = new class_2680(this);
        return age == null ? state : state.method_11657(age, 0);
    }

    /**
     * Gives just the id, such as minecraft:stone; the game's Block prints it wrapped as
     * Block{minecraft:stone}.
     */
    @Override
    public String toString() {
        return class_7923.field_41175.method_10221(this).toString();
    }
}
