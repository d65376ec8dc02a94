package one.digitex.conus;

import java.util.Locale;

/**
 * Tells the operating system the backend runs on from the os.name property.
 */
public class OSDetector {
    /**
     * Read once at class load. Locale.ROOT keeps the lowercasing independent of the default
     * locale.
     */
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    public static boolean isWindows() {
        return OS_NAME.contains("win");
    }

    public static boolean isLinux() {
        return OS_NAME.contains("linux");
    }
}
