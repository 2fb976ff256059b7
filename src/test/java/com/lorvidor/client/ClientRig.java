/*
 * Builds a test world in a run folder: the given config files go into config/lorvidor, a Launcher
 * starts the server and joins Steve as operator, and every later step is a text line handed to
 * that launcher. frame draws the open screen into a new class_332 and returns its draw list, which
 * the static finders search by kind, plain text or texture path. mark and logSince slice the
 * client's log so a test reads only the lines logged after a chosen point.
 */
package com.lorvidor.client;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import host.Launcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;

/** A server in a run folder with Steve (op) joined and his client started, driven by launcher lines. */
final class ClientRig {
    final Path dir;
    final Launcher launcher;

    /** Writes the given files into config/lorvidor, starts the server and joins Steve. */
    ClientRig(Path dir, Map<String, String> configFiles) throws IOException {
        this.dir = dir;
        Path config = Files.createDirectories(dir.resolve("config/lorvidor"));
        for (Map.Entry<String, String> file : configFiles.entrySet()) {
            Files.writeString(config.resolve(file.getKey()), file.getValue());
        }
        launcher = new Launcher(dir, Set.of());
        run("join Steve op");
        // The layout is cached for the whole process; each test starts from the built-in one.
        LorviDorClientState.getLayout().resetToDefaults();
    }

    void run(String... lines) {
        for (String line : lines) {
            launcher.run(line);
        }
    }

    class_310 client() {
        return class_310.method_1551();
    }

    class_3222 player() {
        return launcher.player();
    }

    String screen() {
        // Null when no screen is open, otherwise only the simple class name, so tests compare
        // names rather than instances.
        return client().field_1755 == null ? null : client().field_1755.getClass().getSimpleName();
    }

    /** Lets the open screen settle with the mouse at x,y, then draws one frame and returns what it drew. */
    List<class_332.Drawn> frame(int x, int y) {
        // Hovering first lets the screen react to the mouse position; the same x,y then go to
        // method_25394 for the drawn frame.
        run("hover " + x + " " + y);
        class_332 context = new class_332();
        client().field_1755.method_25394(context, x, y, 1f);
        return context.drawn;
    }

    List<class_332.Drawn> frame() {
        return frame(-1, -1);
    }

    /** The unclipped text drawn exactly as given (without § codes), or null. */
    static class_332.Drawn findText(List<class_332.Drawn> frame, String plain) {
        // Only TEXT entries that are not clipped and match exactly count, and the first one in
        // draw order wins.
        return frame.stream().filter(d -> d.kind() == class_332.Kind.TEXT && !d.clipped() && d.plain().equals(plain))
            .findFirst().orElse(null);
    }

    static class_332.Drawn text(List<class_332.Drawn> frame, String plain) {
        class_332.Drawn d = findText(frame, plain);
        assertNotNull(d, "no text \"" + plain + "\" in the frame");
        return d;
    }

    static class_332.Drawn texture(List<class_332.Drawn> frame, String file) {
        // The match needs the slash, so a file "ball.png" does not match a drawn
        // ".../pokeball.png".
        class_332.Drawn d = frame.stream().filter(t -> t.kind() == class_332.Kind.TEXTURE && t.text().endsWith("/" + file))
            .findFirst().orElse(null);
        assertNotNull(d, "no texture " + file + " in the frame");
        return d;
    }

    static List<String> all(List<class_332.Drawn> frame, class_332.Kind kind) {
        return frame.stream().filter(d -> d.kind() == kind && !d.clipped()).map(class_332.Drawn::plain).toList();
    }

    /** Clicks the middle of what was drawn. */
    void click(class_332.Drawn d) {
        // Integer halves: an entry at x 10 with width 31 is clicked at x 10 + 15 = 25.
        run("click " + (d.x() + d.w() / 2) + " " + (d.y() + d.h() / 2));
    }

    int mark() {
        // The log's current size, which logSince uses as the first index of the lines it returns.
        return client().log.size();
    }

    /** The client's lines since the mark, joined. */
    String logSince(int mark) {
        List<String> log = client().log;
        return String.join("\n", log.subList(mark, log.size()));
    }
}
