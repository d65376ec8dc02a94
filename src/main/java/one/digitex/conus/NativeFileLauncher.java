package one.digitex.conus;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Locates the backend on disk and opens files in the program the OS associates with them.
 */
public class NativeFileLauncher {
    private static final Logger logger = LoggerFactory.getLogger(NativeFileLauncher.class);

    /**
     * The folder holding the running backend jar (or, when run from compiled classes, the folder
     * holding the classes folder), so that ../docs and ../conus.license sit beside it.
     */
    public static String getBackendRoot() {
        try {
            // The location is the jar file itself, or the classes folder when run from compiled
            // classes. Going through toURI turns escapes such as %20 for a space back into real
            // path characters.
            File codeSource = new File(NativeFileLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return codeSource.getAbsoluteFile().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the file with the OS's default program; a failure to launch is only logged.
     */
    public static void launch(File file) {
        String path = file.getAbsolutePath();
        ProcessBuilder opener;
        if (OSDetector.isWindows()) {
            // The empty argument fills start's window-title slot; without it, a path in quotes
            // would be taken as the title.
            opener = new ProcessBuilder("cmd.exe", "/c", "start", "", path);
        } else if (OSDetector.isLinux()) {
            opener = new ProcessBuilder("xdg-open", path);
        } else {
            opener = new ProcessBuilder("open", path);
        }
        try {
            // start does not wait for the opener, so only a failure to start the process itself is
            // caught below.
            opener.start();
            logger.info("Opened {}", path);
        } catch (IOException e) {
            logger.warn("Failed to open {}: {}", path, e.getMessage());
        }
    }
}
