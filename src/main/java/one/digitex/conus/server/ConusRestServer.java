/*
 * Runs the embedded HTTP server and maps each URL path to a handler class. main reports the
 * license state, brings up the database singleton, frees the port on Windows and then constructs
 * the server. Construction alone registers the routes and begins listening, so no further call is
 * needed to serve requests.
 */
package one.digitex.conus.server;

import fi.iki.elonen.router.RouterNanoHTTPD;

import java.io.IOException;

import one.digitex.conus.AppConfig;
import one.digitex.conus.OSDetector;
import one.digitex.conus.rest.CalibrationHandler;
import one.digitex.conus.rest.ClockSyncHandler;
import one.digitex.conus.rest.CommandHandler;
import one.digitex.conus.rest.DataReadoutHandler;
import one.digitex.conus.rest.DocumentationHandler;
import one.digitex.conus.rest.ExportCsvHandler;
import one.digitex.conus.rest.KvdMathHandler;
import one.digitex.conus.rest.LicenseHandler;
import one.digitex.conus.rest.ListPortHandler;
import one.digitex.conus.rest.MetadataHandler;
import one.digitex.conus.rest.PassportHandler;
import one.digitex.conus.rest.PasswordCheckHandler;
import one.digitex.conus.rest.ReadAuditLogHandler;
import one.digitex.conus.rest.ReadChangeLogHandler;
import one.digitex.conus.rest.ReadLogHandler;
import one.digitex.conus.rest.ReadWriteRegisterHandler;
import one.digitex.conus.rest.ReportHandler;
import one.digitex.conus.rest.RtcCalibrationHandler;
import one.digitex.conus.rest.SerialNumberHandler;
import one.digitex.conus.rest.UpdateCheckHandler;
import one.digitex.conus.rest.UpdatePasswordHandler;
import one.digitex.conus.rest.VersionHandler;
import one.digitex.conus.system.ProcessManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Embedded http server.
 *
 */
public class ConusRestServer extends RouterNanoHTTPD {
    private final static Logger logger = LoggerFactory.getLogger(ConusRestServer.class);

    /**
     * The port is fixed at 4720; routes must be registered before start so that the first requests
     * are routed. False keeps the server running in a non-daemon thread.
     */
    public ConusRestServer() throws IOException {
        super(4720);
        addMappings();
        // SOCKET_READ_TIMEOUT is NanoHTTPD's default read timeout for client sockets.
        start(SOCKET_READ_TIMEOUT, false);
        // Printed only when start returns without throwing.
        System.out.println("backend start completed");
    }

    /**
     * addRoute receives handler classes rather than instances, and RouterNanoHTTPD instantiates
     * the mapped class for a matching request. In /doc/:type the last segment is a placeholder
     * that reaches DocumentationHandler as a URL parameter, while every other path here is fixed.
     * Adding an endpoint means adding a line here with its handler class.
     */
    public void addMappings() {
        addRoute("/ports", ListPortHandler.class);
        addRoute("/serial", SerialNumberHandler.class);
        addRoute("/updateCheck", UpdateCheckHandler.class);
        addRoute("/version", VersionHandler.class);
        addRoute("/doc/:type", DocumentationHandler.class);
        addRoute("/device/readout", DataReadoutHandler.class);
        addRoute("/device/logs", ReadLogHandler.class);
        addRoute("/device/audit", ReadAuditLogHandler.class);
        addRoute("/device/changelog", ReadChangeLogHandler.class);
        addRoute("/device/export/logs", ExportCsvHandler.class);
        addRoute("/device/registers", ReadWriteRegisterHandler.class);
        addRoute("/device/auth", PasswordCheckHandler.class);
        addRoute("/device/updateAuth", UpdatePasswordHandler.class);
        addRoute("/metadata", MetadataHandler.class);
        addRoute("/license", LicenseHandler.class);
        addRoute("/report", ReportHandler.class);
        addRoute("/device/clockSync", ClockSyncHandler.class);
        addRoute("/device/passport", PassportHandler.class);
        addRoute("/device/calibrateT", CalibrationHandler.class);
        addRoute("/device/calibrateRTC", RtcCalibrationHandler.class);
        addRoute("/device/command", CommandHandler.class);
        addRoute("/math/kvd", KvdMathHandler.class);
    }

    /**
     * The printed total covers the license check, database start-up and server start. main returns
     * once the constructor has finished.
     */
    public static void main(String[] args) {
        long t = System.currentTimeMillis();
        System.out.println("Conus Pro is about to start...");

        // An invalid license only prints a notice and start-up goes on, while handlers limit
        // features through their own checkLicense calls.
        if (!LicenseManager.getInstance().hasValidLicense()) {
            System.out.println("Valid license not found");
        } else {
            System.out.println("License is valid");
            LicenseManager.getInstance().printInfo();
        }

        // The result is discarded, and the call is there so the database singleton is in place
        // before the server accepts requests.
        DatabaseManager.getInstance();
        System.out.printf("Starting Conus Pro v%s%n", AppConfig.current().version());
        try {
            // On Windows the port is cleared before the server binds to it (ensurePortFree runs
            // cmd.exe); if binding still fails, the IOException is only logged and main finishes
            // normally.
            if (OSDetector.isWindows()) {
                new ProcessManager().ensurePortFree();
            }
            // The instance is not kept, because the constructor has already bound the port and
            // started listening.
            new ConusRestServer();
        } catch (IOException ioe) {
            logger.error("Failed to start server", ioe);
        }
        System.out.println("Total time: " + (System.currentTimeMillis() - t) + " ms");
    }
}
