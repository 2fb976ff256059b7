/*
 * Runs AssetGenerator's main class in a separate headless JVM whose working directory is a JUnit
 * temp folder. It then checks that the run exits with 0 and leaves exactly seventeen PNG files
 * that ImageIO can read under the GUI texture path. The child's stdout and stderr are merged into
 * one log file, which is attached to each failure message.
 */
package com.lorvidor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AssetGeneratorTest {

    /**
     * AssetGenerator writes to a relative path through ImageIO.write(..., File), which opens the
     * file relative to the process's real working directory (setting user.dir does not move it).
     * So it runs in a child JVM whose working directory is the scratch folder.
     */
    @Test
    void writesSeventeenReadablePngs(@TempDir Path tempDir) throws Exception {
        Path log = tempDir.resolve("generator.log");
        // Uses the test JVM's own runtime and classpath, so the child finds AssetGenerator and
        // what it needs without extra setup. Headless mode lets the AWT image code run where no
        // display exists.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), AssetGenerator.class.getName())
                .directory(tempDir.toFile())
                .redirectErrorStream(true)
                .redirectOutput(log.toFile())
                .start();
        // waitFor returns false if the child is still running after 60 seconds. Checking that
        // first matters because exitValue throws on a process that has not ended.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "generator timed out");
        String output = Files.readString(log);
        assertEquals(0, process.exitValue(), output);

        File dir = tempDir.resolve("src/main/resources/assets/lorvidor/textures/gui/unite").toFile();
        // listFiles returns null rather than an empty array when the folder does not exist, hence
        // the null check with the log attached.
        File[] pngs = dir.listFiles((d, name) -> name.endsWith(".png"));
        assertNotNull(pngs, "output folder missing; generator output:\n" + output);
        assertEquals(17, pngs.length, output);
        for (File png : pngs) {
            // ImageIO.read returns null when no installed reader recognises the file, so this
            // catches files that have a .png name but are not readable images.
            assertNotNull(ImageIO.read(png), png.getName() + " is not a readable PNG");
        }
    }
}
