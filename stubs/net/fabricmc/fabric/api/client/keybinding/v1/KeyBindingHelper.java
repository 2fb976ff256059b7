// Stand-in for Fabric API written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

/** Mods' key bindings, kept in the order registered. */
public final class KeyBindingHelper {
    private static final List<class_304> BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /**
     * Unlike Fabric API, a binding registered twice, or two bindings with the same ID, are
     * accepted without throwing.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        BINDINGS.add(binding);
        return binding;
    }

    /** Every binding registered so far. */
    public static List<class_304> registered() {
        return List.copyOf(BINDINGS);
    }
}
