/*
 * Exposes one shared, typed settings object, built once when the class loads, that merges JVM
 * system properties, application.properties and version.info; under MERGE the earliest source that
 * holds a key wins. Keys that no source sets fall back to @DefaultValue, and version and buildHash
 * have no default.
 */
package one.digitex.conus;

import org.aeonbits.owner.Config;
import org.aeonbits.owner.ConfigFactory;

public class AppConfig {
    private static final ConfigParams cfg = ConfigFactory.create(ConfigParams.class);

    public static ConfigParams current() {
        return cfg;
    }

    @Config.LoadPolicy(Config.LoadType.MERGE)
    @Config.Sources({ "system:properties",
            "classpath:application.properties",
            "classpath:version.info" })
    public interface ConfigParams extends Config {
        @DefaultValue("300")
        int initialBaud();

        @DefaultValue("true")
        boolean changeBaud();

        @DefaultValue("10")
        int splashDelay();

        String version();
        String buildHash();

        @DefaultValue("5")
        int messageDelay();

        // When true, DeviceChannel.openChannel returns a MockChannel and opens no serial port.
        @DefaultValue("false")
        boolean debugMode();

        // where UpdateCheckHandler reads the newest-release description
        @DefaultValue("https://updates.example/download/conuspro/conus-latest.json")
        String updateCheckUrl();
    }
}
