// Stand-in for Placeholder API written for this project's build and tests: only what com.lorvidor uses.
package eu.pb4.placeholders.api;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Who a placeholder is asked for: the server, and the player (null when asked without one). */
public record PlaceholderContext(MinecraftServer server, class_3222 player) {
    public static PlaceholderContext of(class_3222 player) {
        return new PlaceholderContext(player.method_5682(), player);
    }

    public static PlaceholderContext of(MinecraftServer server) {
        return new PlaceholderContext(server, null);
    }

    public boolean hasPlayer() {
        return player != null;
    }
}
