// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Who runs a command: the console or a player, with an operator level and where replies go. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;
    private final Consumer<String> output;

    public class_2168(MinecraftServer server, class_1297 entity, int level, Consumer<String> output) {
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.output = output;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public boolean method_9259(int required) {
        return level >= required;
    }

    public void method_9213(class_2561 message) {
        output.accept("error: " + message.getString());
    }

    /**
     * broadcastToOps is ignored in this stub; when it is true the game also relays the message to
     * the other operators online.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept("feedback: " + feedback.get().getString());
    }
}
