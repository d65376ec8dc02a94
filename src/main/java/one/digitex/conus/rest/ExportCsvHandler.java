/*
 * Exports the log, audit or changelog to a CSV file and opens it with the native launcher.
 * processParams stores the posted type first, and getPayload then runs when PostHandler's post
 * builds the response.
 */
package one.digitex.conus.rest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import one.digitex.conus.NativeFileLauncher;
import one.digitex.conus.server.ReportManager;

public class ExportCsvHandler extends PostHandler {

    private String type;

    @Override
    public Object getPayload() {
        File csvFile = null;
        try {
            // An unknown type leaves csvFile null, so nothing is opened and the payload is still
            // "ok".
            switch (type) {
                case "log":
                    csvFile = ReportManager.getInstance().exportLogToCsv();
                    break;
                case "audit":
                    csvFile = ReportManager.getInstance().exportAuditToCsv();
                    break;
                case "changelog":
                    csvFile = ReportManager.getInstance().exportChangelogToCsv();
                    break;
            }
            if (csvFile != null) {
                NativeFileLauncher.launch(csvFile);
            }
            return "ok";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void processParams(HashMap<String, Object> params) {
        // No type in the posted params means the log export.
        type = (String) params.get("type");
        if (type == null) {
            type = "log";
        }
    }
}
