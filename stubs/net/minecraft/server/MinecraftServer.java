// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executor;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

/** The server: its run folder, world folder, players, commands and one world. Tasks run at once. */
public class MinecraftServer implements Executor {
    private final Path runDirectory;
    private final Path worldDirectory;
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final class_3218 overworld = new class_3218();

    public MinecraftServer(Path runDirectory, Path worldDirectory) {
        this.runDirectory = runDirectory;
        this.worldDirectory = worldDirectory;
        try {
            Files.createDirectories(worldDirectory);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create the world folder " + worldDirectory, e);
        }
    }

    public Path method_3831() {
        return runDirectory;
    }

    public Path method_27050(class_5218 path) {
        return worldDirectory.resolve(path.method_27423()).normalize();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    /** The console, at the highest operator level. */
    public class_2168 method_3739() {
        return new class_2168(this, null, 4, line -> System.out.println("[Server] " + line));
    }

    public class_3218 method_30002() {
        return overworld;
    }

    @Override
    public void execute(Runnable task) {
        // Runs the task at once on the calling thread, unlike Minecraft, whose server queues tasks
        // sent from other threads to run later on the server thread.
        task.run();
    }
}
