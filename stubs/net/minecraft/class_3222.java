// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

/** Server-side player with an offline-mode UUID, an operator level and a connection to its client. */
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final int permissionLevel;
    /** Where payloads sent to this player go once decoded; null when no client is attached. */
    public Consumer<class_8710> connection;

    public class_3222(MinecraftServer server, String name, int permissionLevel) {
        super(class_1299.field_6097, server.method_30002(), name);
        this.server = server;
        this.permissionLevel = permissionLevel;
        // This is always an offline-mode UUID; on an online-mode server the game uses the UUID of
        // the account.
        method_5826(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public MinecraftServer method_5682() {
        return server;
    }

    /**
     * The operator level is the one fixed at construction; the game reads it from the server's
     * operator list every time.
     */
    public class_2168 method_5671() {
        return new class_2168(server, this, permissionLevel, line -> show(line));
    }

    public void method_43502(class_2561 message, boolean overlay) {
        show((overlay ? "action bar: " : "chat: ") + message.getString());
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        show("sound: " + sound + " (" + category + ", " + volume + ", " + pitch + ")");
    }

    /** Prints what reached this player's client. */
    public void received(String line) {
        show(line);
    }
}
