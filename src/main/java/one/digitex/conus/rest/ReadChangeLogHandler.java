/*
 * Reads the device's parameter-monitor log register and turns its text into change-log entries,
 * which are also added to the local database. processParams starts the register read after a
 * license check. getPayload then parses the text found in the current task context.
 */
package one.digitex.conus.rest;

import java.util.HashMap;
import java.util.List;

import one.digitex.conus.iec.ChangeLogParser;
import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.model.ChangeLogDto;
import one.digitex.conus.server.DatabaseManager;
import one.digitex.conus.task.TaskContext;

/**
 * Retrieves change log
 *
 */
public class ReadChangeLogHandler extends PostHandler {

    @Override
    public void processParams(HashMap<String, Object> params) {
        if (!checkLicense()) return;
        ReadRegisterTask task = new ReadRegisterTask();
        task.setAddress(ObisCodes.OBIS_PARAMETER_MONITOR_LOG);
        callTaskWithResult(task);
    }

    @Override
    public Object getPayload() {
        String txt = TaskContext.getCurrent().getData();
        List<ChangeLogDto> changeLogs = new ChangeLogParser().parse(txt);
        // A null result from the parser skips storage and is returned as null.
        if(changeLogs != null) {
            // store the parsed changelog in the local db
            DatabaseManager.getInstance().addChangelog(changeLogs);
        }
        return changeLogs;
    }
}
